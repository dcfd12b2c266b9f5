/*
 * Manages the user's greeting phrases. The view model's wordsList fills the list, adding a phrase
 * clears the input once addFlag emits, and the delete button on each row removes that row's phrase
 * by its wordsId.
 */
package com.veldalin.jiuliao.core.ui.message.activity

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.veldalin.jiuliao.common.base.BaseActivity
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.common.utils.ToastUtils
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.ui.message.adapter.UsefulWordsAdapter
import com.veldalin.jiuliao.core.ui.message.viewmodel.UsefulWordsViewModel
import kotlinx.android.synthetic.main.act_useful_word.*

/**
 * 招呼语设置，路由 /message/activity/UsefulWordActivity：我的招呼语，添加、删除
 */
class UsefulWordActivity : BaseActivity() {

    private val mViewModel: UsefulWordsViewModel by viewModels()

    private val mAdapter = UsefulWordsAdapter()

    override fun getLayoutId(): Int = R.layout.act_useful_word

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        header_page.textTitle.text = "招呼语设置"
        recycler_view.layoutManager = LinearLayoutManager(this)
        recycler_view.adapter = mAdapter
        // Every emission replaces the whole list, so additions and deletions show up only through
        // this observer.
        mViewModel.wordsList.observe(this, Observer { mAdapter.setList(it) })
        // Any emission of addFlag clears the input, whatever its value.
        mViewModel.addFlag.observe(this, Observer { et_words.setText("") })
        mViewModel.queryWords()
    }

    override fun initEvents(rootView: View) {
        header_page.imageViewBack.onClickNew { finish() }
        // 行上的删除
        mAdapter.setOnItemChildClickListener { _, _, position ->
            mAdapter.getItemOrNull(position)?.let { mViewModel.deleteWords(it.wordsId) }
        }
        tv_add.onClickNew {
            // Trimmed first, so input made only of spaces shows the prompt and nothing is sent.
            val words = et_words.text.toString().trim()
            if (words.isEmpty()) {
                ToastUtils.show("请输入招呼语")
                return@onClickNew
            }
            mViewModel.addWords(words)
        }
    }
}
