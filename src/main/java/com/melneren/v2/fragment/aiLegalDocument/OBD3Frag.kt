package com.melneren.v2.fragment.aiLegalDocument

import androidx.fragment.app.Fragment
import com.ai.app.lib_main_android_v2.R

/**
 * Onboarding page 3 of ONBActivity's pager; its title, text and image are in the layout.
 */
class OBD3Frag : Fragment(R.layout.fragment_o_b_d3)
