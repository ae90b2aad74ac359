/*
 * Binds a list of saved generation records into rows, each showing a text line, a label and, for
 * chapter records, a nested list of chapters. onBindViewHolder reads the record at the row's
 * position in history and picks which field to show from its genType. It then picks a label from
 * genType and the app_name string, and wires the row click to the supplied listener with that
 * position. For gen_chapter rows it filters listChapter to the record's session, sorts it and
 * hands it to a HistoryChapterAdapter whose clicks are forwarded as clicks on the parent row.
 */
package com.melneren.v2.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ai.app.lib_main_android_v2.R
import com.v2.database.model.ChapterDetails
import com.v2.database.model.HistoryDetails
import com.v2.listener.RecyclerViewClickListener

/**
 * history drives the rows; listChapter is only searched for gen_chapter rows, and activity
 * supplies string resources and the context for the nested layout manager.
 */
class HistoryAdapter(
    private val activity: Activity,
    private val listChapter: List<ChapterDetails>,
    private val history: List<HistoryDetails>,
    private val recyclerViewClickListener: RecyclerViewClickListener
) : RecyclerView.Adapter<HistoryAdapter.ViewHolder>() {

    /**
     * Looks up the row's views once when the holder is created, so each bind only sets values on
     * them.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val cvHistory: LinearLayoutCompat = itemView.findViewById(R.id.cvHistory)
        val txtHistoryLine: AppCompatTextView = itemView.findViewById(R.id.txtHistoryLine)
        val txtHistoryTitle: AppCompatTextView = itemView.findViewById(R.id.txtHistoryTitle)
        val rvChapters: RecyclerView = itemView.findViewById(R.id.rvChapters)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Inflating with the parent but attachToRoot false lets the layout's parameters apply
        // while RecyclerView itself adds the view.
        val v = LayoutInflater.from(parent.context).inflate(R.layout.adapter_history, parent, false)
        return ViewHolder(v)
    }

    /**
     * Every path writes both text views, the click listener and the nested adapter, so nothing
     * from the record a recycled holder showed before carries over.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // The body text depends on genType: research_assistant, case_summarizer and
        // legal_assistant rows show message, song_frag shows subject, and every other type shows
        // result.
        if (history[position].genType.equals("research_assistant")) {
            holder.txtHistoryLine.setText(
                history[position].message
            )
        } else
        if (history[position].genType.equals("case_summarizer")) {
            holder.txtHistoryLine.setText(
                history[position].message
            )
        } else if (history[position].genType.equals("legal_assistant")) {
            holder.txtHistoryLine.setText(
                history[position].message
            )
        } else
        if (history[position].genType.equals("song_frag")) {
            // Every asterisk is stripped from the song subject, so a stored subject of "*Summer
            // Rain*" shows as "Summer Rain".
            holder.txtHistoryLine.setText(
                history[position].subject.replace("*", "")
            )
        } else {
            holder.txtHistoryLine.setText(
                history[position].result
            )
        }
        // The same adapter serves several apps, told apart by the app_name string. Shared keys get
        // app-specific labels here: title_frag shows "Ebook Title" in this branch and "Course
        // Title" in the other. A genType not listed in this branch shows an empty title.
        holder.txtHistoryTitle.setText("")
        // The app name is read from resources on each bind and compared to a literal, so the same
        // adapter picks its label set by the app it runs in; any other name uses the longer table
        // below.
        if (activity.getString(R.string.app_name) == "AI E-Book Generator") {
            // Only these seven genType values get a label in this app; gen_chapter and chapters
            // share the "Chapters" text.
            when (history[position].genType) {
                "title_frag" -> {
                    holder.txtHistoryTitle.setText("Ebook Title")
                }
                "outline_frag" -> {
                    holder.txtHistoryTitle.setText("Ebook Outline")
                }
                "gen_chapter" -> {
                    holder.txtHistoryTitle.setText("Chapters")
                }
                "content_frag" -> {
                    holder.txtHistoryTitle.setText("Ebook Content")
                }
                "short_ebook" -> {
                    holder.txtHistoryTitle.setText("Short Ebook")
                }
                "chapters" -> {
                    holder.txtHistoryTitle.setText("Chapters")
                }
                "chapter_outline" -> {
                    holder.txtHistoryTitle.setText("Chapter Outline")
                }
            }
        } else {
            // Some labels read string resources and others are fixed literals; only the
            // resource-based ones change when resources differ per app or locale.
            when (history[position].genType) {
                "plot_twist_frag" -> {
                    holder.txtHistoryTitle.setText(activity.getString(R.string.plot_twist))
                }
                "paragraph_frag" -> {
                    holder.txtHistoryTitle.setText(activity.getString(R.string.paragraph))
                }
                "title_frag" -> {
                    holder.txtHistoryTitle.setText("Course Title")
                }
                "story_outline_frag" -> {
                    holder.txtHistoryTitle.setText(activity.getString(R.string.chapter_outline))
                }
                "outline_frag" -> {
                    // outline_frag, like title_frag and content_frag, is worded for courses in
                    // this branch and for e-books in the branch above.
                    holder.txtHistoryTitle.setText("Course Outline")
                }
                "case_summarizer" -> {
                    holder.txtHistoryTitle.setText("Case Summarizer")
                }
                "legal_assistant" -> {
                    holder.txtHistoryTitle.setText("Legal Assistant")
                }
                "non_criminal_certificate" -> {
                    holder.txtHistoryTitle.setText("Non Criminal Certificate")
                }

                "gen_chapter" -> {
                    holder.txtHistoryTitle.setText(activity.getString(R.string.chapters))
                }

                "Privacy Policies" -> {
                    holder.txtHistoryTitle.setText("Privacy Policies")
                }
                "Domestic Partnership" -> {
                    holder.txtHistoryTitle.setText("Domestic Partnership")
                }
                "Service Contracts" -> {
                    holder.txtHistoryTitle.setText("Service Contracts")
                }
                "research_paper_frag" -> {
                    holder.txtHistoryTitle.setText(activity.getString(R.string.research_paper))
                }
                "Divorce" -> {
                    holder.txtHistoryTitle.setText("Divorce")
                }
                "criminal_charge" -> {
                    holder.txtHistoryTitle.setText("Criminal Charge")
                }
                "Rental Agreement" -> {
                    holder.txtHistoryTitle.setText("Rental Agreement")
                }
                "verse_frag" -> {
                    holder.txtHistoryTitle.setText(activity.getString(R.string.verse))
                }
                "char_dev_frag" -> {
                    holder.txtHistoryTitle.setText(activity.getString(R.string.character_development))
                }
                "property_ownership" -> {
                    holder.txtHistoryTitle.setText("Property Ownership")
                }
                "article_frag" -> {
                    holder.txtHistoryTitle.setText(activity.getString(R.string.article))
                }
                "card_frag" -> {
                    holder.txtHistoryTitle.setText(activity.getString(R.string.cards))
                }
                "proposal_frag" -> {
                    holder.txtHistoryTitle.setText(activity.getString(R.string.academic_proposal))
                }
                "rhym_frag" -> {
                    holder.txtHistoryTitle.setText(activity.getString(R.string.rhyming))
                }
                "rewrite_frag" -> {
                    holder.txtHistoryTitle.setText(activity.getString(R.string.rewrite))
                }
                "employee_contact" -> {
                    holder.txtHistoryTitle.setText("Employee Contact")
                }
                "short_story_frag" -> {
                    // Set first as the default, then replaced when the app is the novel generator.
                    holder.txtHistoryTitle.setText("Short Story")
                    if (activity.getString(R.string.app_name) == "AI Novel Generator") {
                        holder.txtHistoryTitle.setText(activity.getString(R.string.short_novel))
                    }
                }
                "song_frag" -> {
                    holder.txtHistoryTitle.setText(activity.getString(R.string.your_song))
                }
                "Last Will and Testament" -> {
                    holder.txtHistoryTitle.setText("Last Will and Testament")
                }
                "Name Change" -> {
                    holder.txtHistoryTitle.setText("Name Change")
                }

                "lyrics_frag" -> {
                    holder.txtHistoryTitle.setText(activity.getString(R.string.lyrics))
                }
                "Real Estate" -> {
                    holder.txtHistoryTitle.setText("Real Estate")
                }
                "legal_doc_frag" -> {
                    holder.txtHistoryTitle.setText("Legal Doc")
                }
                "content_frag" -> {
                    holder.txtHistoryTitle.setText("Course Content")
                }
                "short_academic" -> {
                    holder.txtHistoryTitle.setText(activity.getString(R.string.short_academic))
                }
                "Lending Money" -> {
                    holder.txtHistoryTitle.setText("Lending Money")
                }
                "academic_outline" -> {
                    holder.txtHistoryTitle.setText(activity.getString(R.string.academic_outline))
                }
                "Child Custody" -> {
                    holder.txtHistoryTitle.setText("Child Custody")
                }
                "short_course" -> {
                    holder.txtHistoryTitle.setText("Short Course")
                }

                "chapters" -> {
                    holder.txtHistoryTitle.setText(activity.getString(R.string.chapters))
                }
                "thesis_frag" -> {
                    holder.txtHistoryTitle.setText(activity.getString(R.string.academic_thesis))
                }
                "research_assistant" -> {
                    holder.txtHistoryTitle.setText(activity.getString(R.string.research_assistant))
                }
                "Marriage Certificate" -> {
                    holder.txtHistoryTitle.setText("Marriage Certificate")
                }
                "chapter_outline" -> {
                    holder.txtHistoryTitle.setText("Chapter Outline")
                }
                "Copyright Registrations" -> {
                    holder.txtHistoryTitle.setText("Copyright Registrations")
                }
                "literature_frag" -> {
                    holder.txtHistoryTitle.setText(activity.getString(R.string.literature_review))
                }

                "lease_agreement" -> {
                    holder.txtHistoryTitle.setText("Lease Agreement")
                }
                "Selling Car" -> {
                    holder.txtHistoryTitle.setText("Selling Car")
                }
                else -> {
                    // An unmatched genType gets a fallback label only in these two apps; in the
                    // others the title stays empty from the reset above. Both checks run, but the
                    // names differ, so at most one of them applies.
                    if (activity.getString(R.string.app_name) == "AI Academic") {
                        holder.txtHistoryTitle.setText(activity.getString(R.string.short_academic))
                    }
                    if (activity.getString(R.string.app_name) == "AI Proposal") {
                        holder.txtHistoryTitle.setText(activity.getString(R.string.proposal))
                    }
                }
            }
        }

        // The listener receives the position captured at bind time, which is this row's index into
        // history.
        holder.cvHistory.setOnClickListener {
            recyclerViewClickListener.onClick(position)
        }

        // Only "gen_chapter" rows set up rvChapters. Other rows clear its adapter and leave its
        // layout manager as it is.
        if (history[position].genType.equals("gen_chapter")){

            // Keeps only chapters whose sessionId is non-null and equals this record's sessionId
            // and whose chapterOutline is non-empty; a null chapterOutline on a matching chapter
            // throws. With no match the nested list is empty.
            val listC = java.util.ArrayList<ChapterDetails>()
            for (i in 0 until listChapter?.size!!) {
                if (listChapter[i].sessionId != null && listChapter[i].sessionId == history[position].sessionId) {
                    if (listChapter[i].chapterOutline!!.isNotEmpty()) {
                        listC.add(listChapter[i])
                    }
                }
            }

            // Sorting by chapterNo as an integer puts chapter 2 before chapter 10; a null
            // chapterNo throws. The nested listener ignores the chapter index and reports this
            // row's position, so tapping a chapter behaves like tapping the history row.
            val historyAdapter = HistoryChapterAdapter(listC.sortedBy { it.chapterNo!!.toInt() }, history[position].sessionId, object : RecyclerViewClickListener {
                override fun onClick(pos: Int) {
                    recyclerViewClickListener.onClick(position)
                }
            })

            // The nested list needs a layout manager before it can lay out any chapters; a new
            // vertical one is created on each bind.
            holder.rvChapters.layoutManager = LinearLayoutManager(activity)
            holder.rvChapters.adapter = historyAdapter
        } else {
            // Clearing the adapter keeps a recycled holder from showing chapters left over from a
            // gen_chapter row it displayed before.
            holder.rvChapters.adapter = null
        }

    }

    /**
     * Row count follows history only; the length of listChapter has no effect.
     */
    override fun getItemCount() = history.size

}
