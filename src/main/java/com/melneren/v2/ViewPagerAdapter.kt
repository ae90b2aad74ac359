/*
 * Supplies a ViewPager2 with the OBD fragments. The page count comes from the no_of_onb integer
 * resource, and the fragment for each page is chosen by its position.
 */
package com.melneren.v2

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.ai.app.lib_main_android_v2.R
import com.melneren.v2.fragment.aiLegalDocument.OBD1Frag
import com.melneren.v2.fragment.aiLegalDocument.OBD2Frag
import com.melneren.v2.fragment.aiLegalDocument.OBD3Frag
import com.melneren.v2.fragment.aiLegalDocument.OBD4Frag
import com.melneren.v2.fragment.aiLegalDocument.OBD5Frag
import com.melneren.v2.fragment.aiLegalDocument.OBD6Frag

class ViewPagerAdapter(
    fragmentActivity: FragmentActivity,
    private val viewPager: ViewPager2,
) :
    FragmentStateAdapter(fragmentActivity) {

    /**
     * The activity is kept only so getItemCount can read resources.
     */
    private val fragmentActivity: FragmentActivity = fragmentActivity

    override fun createFragment(position: Int): Fragment {
        // Positions 0 to 4 map to OBD1Frag through OBD5Frag. Any other position falls to OBD6Frag,
        // so a count of 8 shows OBD6Frag at positions 5, 6 and 7.
        return when (position) {
            0 -> OBD1Frag()
            1 -> OBD2Frag()
            2 -> OBD3Frag()
            3 -> OBD4Frag()
            4 -> OBD5Frag()
            else -> OBD6Frag()
        }
    }

    override fun getItemCount(): Int {
        // The value is read from resources on every call.
        return fragmentActivity.resources.getInteger(R.integer.no_of_onb)
    }
}
