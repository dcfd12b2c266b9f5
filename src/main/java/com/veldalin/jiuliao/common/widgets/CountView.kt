/*
 * A numeric stepper made of a reduce ImageView, an add ImageView and an EditText, inflated from
 * view_count, that keeps currentCount between minCount and maxCount. Pressing a button changes the
 * count by one on release and, while held, repeats every 50 ms after a 500 ms delay through an Rx
 * interval. Typed values are clamped into range. Every change goes through refreshView, which
 * enables the buttons, rewrites the text and notifies mListener. That rewrite re-enters the
 * TextWatcher, which stops once the text and the count agree.
 */
package com.veldalin.jiuliao.common.widgets

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.EditText
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.veldalin.jiuliao.common.R
import com.veldalin.jiuliao.common.interfaces.CountChangeListener
import com.trello.rxlifecycle4.kotlin.bindToLifecycle
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import java.util.concurrent.TimeUnit

class CountView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {
    /**
     * Each holds the running repeat stream, so a new press or a release can dispose it; each is
     * null until the first press.
     */
    private var addDisposable: Disposable? = null
    private var reduceDisposable: Disposable? = null
    /**
     * currentCount 等于 max 时，加按钮不可用
     */
    var maxCount: Int = 999
        set(value) {
            // Property initializers set the backing fields directly, so refreshView does not run
            // before init inflates the layout. Changing a bound does not clamp currentCount; it
            // only re-evaluates which buttons are enabled.
            field = value
            refreshView()
        }
    var minCount: Int = 1
        set(value) {
            field = value
            refreshView()
        }
    var currentCount: Int = 1
        set(value) {
            field = value
            refreshView()
        }

    var mListener: CountChangeListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_count, this)
        refreshView()
        // Returning true consumes every event. ACTION_DOWN starts the repeat, ACTION_MOVE is
        // ignored so sliding the finger does not stop it, and any other action, such as release or
        // cancel, steps once and stops it. A tap under 500 ms changes the count by exactly one.
        // Holding for one second gives ticks at 500, 550 through 1000 ms, which is 11 ticks, plus
        // the release step, 12 in all.
        findViewById<ImageView>(R.id.iv_reduce).setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    startReduce()
                }
                MotionEvent.ACTION_MOVE -> {
                }
                else -> {
                    reduceCount()
                    reduceDisposable?.dispose()
                }
            }
            true
        }

        findViewById<ImageView>(R.id.iv_add).setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    startIncrement()
                }
                MotionEvent.ACTION_MOVE -> {
                }
                else -> {
                    addCount()
                    addDisposable?.dispose()
                }
            }
            true
        }
        findViewById<EditText>(R.id.et_count).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                try {
                    // The "0" fallback applies only to a null editable. Cleared text trims to an
                    // empty string, whose toLong throws, so the catch leaves currentCount
                    // unchanged.
                    var t = editable?.toString()?.trim() ?: "0"
                    var num = t.toLong()
                    findViewById<EditText>(R.id.et_count).setSelection(editable?.length ?: 0)
                    // This equality check ends the loop that refreshView's setText starts, since
                    // that call runs this watcher again with the count's own text.
                    if (num != currentCount.toLong()) {
                        // Clamps into range: with maxCount 999, typing 1500 gives 999. Parsing as
                        // Long lets values beyond Int range still clamp; text beyond Long range
                        // throws and is caught.
                        num = when {
                            num > maxCount -> maxCount.toLong()
                            num < minCount -> minCount.toLong()
                            else ->
                                num
                        }
                        if (num.toInt() != currentCount) {
                            currentCount = num.toInt()
                            refreshView()
                        } else {
                            // Reached when clamping lands on the current value, for example
                            // current 999 with 5000 typed. The text is reset to "999" because no
                            // new count is assigned.
                            findViewById<EditText>(R.id.et_count).setText(currentCount.toString())
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
    }

    private fun startIncrement() {
        // Disposing first keeps a second interval from stacking on one that is still running.
        addDisposable?.dispose()
        addDisposable =
            Observable.interval(500L, 50L, TimeUnit.MILLISECONDS)
                .bindToLifecycle(this).observeOn(AndroidSchedulers.mainThread()).subscribe(
                    { addCount() },
                    {}
                )
    }

    private fun addCount() {
        if (currentCount < maxCount) {
            currentCount++
            refreshView()
        } else {
            // At maxCount the add button is disabled, and a disabled view gets no touch events,
            // so the repeat is stopped here instead.
            addDisposable?.dispose()
        }
    }

    private fun startReduce() {
        reduceDisposable?.dispose()
        reduceDisposable =
            Observable.interval(500L, 50L, TimeUnit.MILLISECONDS)
                .bindToLifecycle(this).observeOn(AndroidSchedulers.mainThread()).subscribe(
                    { reduceCount() }, {}
                )
    }

    private fun reduceCount() {
        // The strict comparison keeps the count from going below minCount; at the bound the repeat
        // ends, matching addCount at maxCount.
        if (currentCount > minCount) {
            currentCount--
            refreshView()
        } else {
            reduceDisposable?.dispose()
        }


    }

    /**
     * Buttons are enabled by strict comparisons, so with minCount 1 and count 1 reduce is
     * disabled. The listener is called on every refresh, even when only a bound changed.
     */
    private fun refreshView() {
        findViewById<ImageView>(R.id.iv_reduce).isEnabled = currentCount > minCount
        findViewById<ImageView>(R.id.iv_add).isEnabled = currentCount < maxCount
        findViewById<EditText>(R.id.et_count).setText(currentCount.toString())
        mListener?.countChange(currentCount)
    }
}
