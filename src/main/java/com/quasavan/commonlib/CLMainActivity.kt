/*
 * Shows the cl_activity_main layout and then immediately shows a ProgressCircle dialog through the
 * support fragment manager.
 */
package com.quasavan.commonlib

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.quasavan.commonlib.dialog.ProgressCircle

class CLMainActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.cl_activity_main)

        var prog = ProgressCircle()
        prog.show(supportFragmentManager)
    }
}
