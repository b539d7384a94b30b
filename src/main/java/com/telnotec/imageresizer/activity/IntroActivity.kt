/*
 * Gates entry to the main screen on external storage permission: when it is already granted the
 * activity starts MainActivity and finishes, otherwise the confirm button asks for it under
 * request code 29293. The system reply reaches onRequestPermissionsResult, which hands it to
 * PermissionRequest.handleResult with a lambda that also calls launchMainActivity.
 */
package com.telnotec.imageresizer.activity

import android.app.Activity
import android.os.Bundle
import android.view.View

import app.core.common.util.Asserts
import app.core.common.util.permission.PermissionRequest
import app.core.common.util.permission.PermissionType
import com.telnotec.base.view.OnSingleClickListener

import com.telnotec.imageresizer.R

class IntroActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Already allowed: go straight on, the layout is still set up below
        if (PermissionRequest.isGranted(PermissionType.EXTERNAL_STORAGE)) {
            launchMainActivity()
        }

        setContentView(R.layout.activity_intro)

        bindConfirmButton()
    }

    private fun launchMainActivity() {
        MainActivity.start(this)
        // finish removes the intro from the back stack, so pressing back on the main screen does
        // not come back here.
        finish()
    }

    private fun bindConfirmButton() {
        findViewById<View>(R.id.intro_confirm_btn).setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View) {
                // The code 29293 must match the branch in onRequestPermissionsResult; any other
                // value there would fall into the Asserts.fail case.
                PermissionRequest.request(this@IntroActivity, PermissionType.EXTERNAL_STORAGE, 29293, object : PermissionRequest() {
                    override fun onGranted() {
                        launchMainActivity()
                    }

                })
            }
        })
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>,
                                            grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        when (requestCode) {
            29293 -> {
                PermissionRequest.handleResult(this, permissions, grantResults) {
                    launchMainActivity()
                }
            }
            else -> {
                Asserts.fail("no such case $requestCode, $permissions, $grantResults")
            }
        }
    }

}
