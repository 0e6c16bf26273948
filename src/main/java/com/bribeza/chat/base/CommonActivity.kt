package com.bribeza.chat.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.fruit.vertex.vpn.R

/** Base of the chat's screens: the dark chat theme. */
abstract class CommonActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.ChatActivityTheme)
        super.onCreate(savedInstanceState)
    }
}
