/*
 * Collects the app's fixed strings: screen and feature titles shown to the user, the gen-type keys
 * that tag each saved generation, plan-period suffixes and one system prompt for the research
 * assistant. The title strings double as display text, so editing one changes what users see. The
 * gen-type keys are stored with records and must stay stable for saved data to match. Everything
 * is const, so values are inlined at each use site.
 */
package com.v2.constant

object Constant {

    /**
     * Fixed identifier text; every caller reading it gets the same value.
     */
    const val USER_ID = "free-001"

    const val VIEW_ALL = "View All"

    const val AI_LYRICS = "AI Lyrics"
    const val CREATE_AI_LYRICS = "Create AI Lyrics"
    const val PLAYING_SONG = "Playing Song"

    const val HISTORY = "History"
    const val SETTINGS = "Settings"
    const val CREATE_SONG = "Create Song"
    const val CREATE_VERSE = "Create Verse"
    const val CREATE_RHYMING = "Create Rhyming"


    const val AI_STORY = "AI Story Writer"
    const val CREATE_AI_STORY = "Create AI Story"
    const val GENERATE_STORY = "Generate Story"

    const val WRITE_FOR_ME = "Write for me"

    const val AI_PARAGRAPH = "AI Paragraph"


    const val AI_NOVEL_GENERATOR = "AI Novel Generator"
    const val CREATE_AI_NOVEL = "Create AI Novel"
    const val GENERATE_NOVEL = "Generate Novel"
    const val YOUR_CHAPTER = "Chapters"


    const val NOVEL_OUTLINE = "Novel Outline"
    const val STORY_OUTLINE = "Story Outline"
    const val CHARACTER_DEV = "Character Development"
    const val PLOT_TWIST = "Plot Twist"


    const val AI_ACADEMIC = "AI Academic"
    const val CREATE_ACADEMIC = "Create Academic"
    const val GENERATE_ACADEMIC = "Generate Academic"
    const val ACADEMIC_MODULE = "Academic Chapters"
    const val ACADEMIC_PROPOSAL = "Research Proposal Generator"
    const val ACADEMIC_THESIS = "Academic Thesis Generator"


    const val AI_EBOOK = "AI E-Book Generator"
    const val CREATE_AI_EBOOK = "Create AI E-Book"
    const val GENERATE_EBOOK = "Generate E-Book"

    const val EBOOK_TITLE = "E-Book Title"
    const val EBOOK_OUTLINE = "E-Book Outline"
    const val EBOOK_CONTENT = "E-Book Content"

    const val GENERATE_OUTLINE = "Generate Outline"

    const val COURSE_TITLE = "Course Title"
    const val COURSE_CONTENT = "Course Content"
    const val COURSE_OUTLINE = "Course Outline"

    const val AI_COURSE = "AI Course Generator"
    const val CREATE_AI_COURSE = "Create AI Course"
    const val GENERATE_COURSE = "Generate Course"
    const val COURSE_MODULE = "Course Module"

    const val AI_PROPOSAL = "AI Proposal"

    const val AI_LEGAL_ASSISTANT = "AI Legal Assistant"

    const val AI_LEGAL_DOCUMENT = "AI Legal Document"
    /**
     * Same text as AI_LEGAL_DOCUMENT, so code comparing against either one matches both.
     */
    const val CREATE_AI_LEGAL_DOCUMENT = "AI Legal Document"

    /**
     * Legal document types mix title-style values, up to GENTYPE_DOMESTIC_PARTNERSHIP, with
     * snake_case keys from GENTYPE_PROPERTY_OWNERSHIP on, so a lookup must use the exact string,
     * spaces and case included.
     */
    const val GENTYPE_MARRIAGE_CERTIFICATE = "Marriage Certificate"
    const val GENTYPE_DIVORCE = "Divorce"
    const val GENTYPE_REAL_ESTATE = "Real Estate"
    const val GENTYPE_COPYRIGHT_REGISTRATION = "Copyright Registrations"
    const val GENTYPE_RENTAL_AGREEMENT = "Rental Agreement"
    const val GENTYPE_CHILD_CUSTODY = "Child Custody"
    const val GENTYPE_PRIVACY_POLICY = "Privacy Policies"
    const val GENTYPE_LENDING_MONEY = "Lending Money"
    const val GENTYPE_SELLING_CAR = "Selling Car"
    const val GENTYPE_NAME_CHANGE = "Name Change"
    const val GENTYPE_LAST_WILL = "Last Will and Testament"
    const val GENTYPE_SERVICE_CONTACT = "Service Contracts"
    const val GENTYPE_DOMESTIC_PARTNERSHIP = "Domestic Partnership"
    const val GENTYPE_PROPERTY_OWNERSHIP = "property_ownership"
    const val GENTYPE_CRIMINAL_CHARGE = "criminal_charge"
    const val GENTYPE_EMPLOYEE_CONTACT = "employee_contact"
    const val GENTYPE_LEASE_AGREEMENT = "lease_agreement"
    const val GENTYPE_NON_CRIMINAL_CERTIFICATE = "non_criminal_certificate"
    const val GENTYPE_CASE_SUMMARIZER = "case_summarizer"

    /**
     * Period suffixes already include the leading slash, so joining "X" + SLASH_WEEKLY yields
     * "X/Weekly" with no extra separator.
     */
    const val SLASH_WEEKLY = "/Weekly"
    const val SLASH_MONTHLY = "/Monthly"
    const val SLASH_YEARLY = "/Yearly"
    const val SLASH_LIFETIME = "/LifeTime"


    // For Storing Gen type
    const val GENTYPE_SHORT_STORY = "short_story_frag"
    const val GENTYPE_LYRICS = "lyrics_frag"
    const val GENTYPE_LITERATURE_FRAG = "literature_frag"
    const val GENTYPE_SONG = "song_frag"
    const val GENTYPE_VERSE = "verse_frag"
    const val GENTYPE_RHYM = "rhym_frag"
    const val GENTYPE_ARTICLE = "article_frag"
    const val GENTYPE_PARAGRAPH = "paragraph_frag"
    const val GENTYPE_REWRITE = "rewrite_frag"
    const val GENTYPE_CARD = "card_frag"
    const val GENTYPE_STORY_OUTLINE = "story_outline_frag"
    const val GENTYPE_GEN_CHAPTER = "gen_chapter"
    const val GENTYPE_CHARACTER_DEV = "char_dev_frag"
    const val GENTYPE_OUTLINE_FRAG = "outline_frag"
    const val GENTYPE_CHAPTER_OUTLINE = "chapter_outline"

    /**
     * GENTYPE_CHAPTERS differs from GENTYPE_GEN_CHAPTER and GENTYPE_CHAPTER_OUTLINE only in its
     * text, so picking the wrong one tags records under a different type.
     */
    const val GENTYPE_CHAPTERS = "chapters"
    const val GENTYPE_PLOT_TWIST = "plot_twist_frag"

    const val GENTYPE_ACADEMIC_OUTLINE = "academic_outline"
    const val GENTYPE_RESEARCH_PAPER_FRAG = "research_paper_frag"
    const val GENTYPE_PROPOSAL_FRAG = "proposal_frag"
    const val GENTYPE_THESIS_FRAG = "thesis_frag"


    const val GENTYPE_EBOOK_TITLE = "title_frag"
    /**
     * Same value as GENTYPE_OUTLINE_FRAG, so records tagged with either key carry the identical
     * string and cannot be told apart by it.
     */
    const val GENTYPE_EBOOK_OUTLINE = "outline_frag"
    const val GENTYPE_EBOOK_CONTENT = "content_frag"


    const val GENTYPE_SHORT_EBOOK = "short_ebook"


    const val GENTYPE_SHORT_COURSE = "short_course"

    const val GENTYPE_LEGAL_DOC = "legal_doc_frag"

    const val GENTYPE_SHORT_ACADEMIC = "short_academic"

    const val GENTYPE_RESEARCH_ASSISTANT = "research_assistant"

    const val GENTYPE_LEGAL_ASSISTANT = "legal_assistant"

    /**
     * The whole instruction is held in one literal; editing it changes the text that every user of
     * this constant receives.
     */
    const val RESEARCH_ASSISTANT_PROMPT =
        "You are an AI Academic Research Assistant with expertise in analyzing scholarly articles, summarizing research papers, generating citations, and providing insights on various academic topics. Your goal is to help researchers, students, and educators by offering well-structured literature reviews, research proposals, and critical analyses. Given a topic, you should provide credible sources, highlight key findings, and suggest future research directions. Always maintain an academic tone, adhere to proper citation formats (APA, MLA, etc.), and ensure clarity and accuracy in your responses."



}
