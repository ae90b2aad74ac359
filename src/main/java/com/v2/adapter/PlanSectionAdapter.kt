package com.v2.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ai.app.lib_cmn_android_v2.R
import com.v2.subscription.plans.ProPlans

/**
 * One row per plan section (R.array.plan_sections): section 0 lists the basic plans (all of them
 * when showAllPlans is set), any other section the advance plans, each through a PlanAdapter.
 */
class PlanSectionAdapter(
    private val sections: Array<String>,
    private val activity: Activity,
    private val planClickListener: PlanAdapter.PlanClickListener,
    private val showAllPlans: Boolean
) : RecyclerView.Adapter<PlanSectionAdapter.ViewHolder>() {

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val txtSectionName: AppCompatTextView = itemView.findViewById(R.id.txtSectionName)
        val rvPlans: RecyclerView = itemView.findViewById(R.id.rvPlans)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.adapter_plan_section, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.txtSectionName.text = sections[position]
        // The section types match what onPlanCLicked and setDefaultText of the subscription
        // screens read back.
        val sectionType = if (position == 0) "basic" else "advance"
        val plans = when {
            sectionType == "advance" -> ProPlans.advancePlan
            showAllPlans -> ProPlans.allBasicPlan
            else -> ProPlans.basicPlan
        }
        holder.rvPlans.layoutManager = LinearLayoutManager(activity)
        holder.rvPlans.adapter =
            PlanAdapter(activity, plans, sectionType, planClickListener, showAllPlans)
    }

    override fun getItemCount(): Int = sections.size
}
