/*
 * Inflates a page-name layout into this linear layout and keeps its text view for callers to fill
 * in. Both constructors run initView, so the field is set once construction ends.
 */
package com.braravel.driver.ipstack

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.braravel.driver.xuanxuanchuxing.R

class PageInfoView : LinearLayout {

  lateinit var showPageNameView: TextView


  constructor(context: Context?) : super(context) {
    initView()
  }

  constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
    initView()
  }


  private fun initView() {
    // Inflating with a parent returns that parent, so the search covers the new children; the !!
    // throws if the id is missing.
    showPageNameView = LayoutInflater.from(context).inflate(R.layout.page_name_layout, this)
      .findViewById<TextView>(R.id.show_page_name)!!
  }
}
