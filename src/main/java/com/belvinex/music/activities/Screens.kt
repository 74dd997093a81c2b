/*
 * Three minimal screens built in code by screen, which sets a vertical layout of one text line and
 * one button and returns the text view for further styling. PermissionActivity asks for the
 * audio-read permission that fits the platform level. DriveModeActivity shows the current song's
 * title in large text. ShareInstagramStory shows title and artist on a dark card. Each button's
 * action goes through ClickHandler with a number of its own.
 */
package com.belvinex.music.activities

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.*
import android.view.View
import android.widget.*
import androidx.appcompat.app.AppCompatActivity
import app.ui.widgets.ClickHandler
import com.belvinex.share.databinding.ActivityShareInstagramBinding
import playback.PlayerRemote

private fun Activity.screen(text: CharSequence, button: String, click: View.OnClickListener) = TextView(this).also {
    it.text = text
    setContentView(LinearLayout(this).apply {
        orientation = LinearLayout.VERTICAL
        addView(it)
        addView(Button(context).apply { this.text = button; setOnClickListener(click) })
    })
}

/**
 * From API 33 audio reading needs READ_MEDIA_AUDIO; older levels use READ_EXTERNAL_STORAGE.
 */
private val audioPermission =
    if (Build.VERSION.SDK_INT >= 33) Manifest.permission.READ_MEDIA_AUDIO else Manifest.permission.READ_EXTERNAL_STORAGE

fun Context.hasAudioPermission() = checkSelfPermission(audioPermission) == PackageManager.PERMISSION_GRANTED

class PermissionActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        screen("The app needs access to your audio files.", "Continue", ClickHandler(this, 28))
        // Request code 1; the system dialog appears only while the permission is still missing.
        if (!hasPermissions()) requestPermissions(arrayOf(audioPermission), 1)
    }

    fun hasPermissions() = hasAudioPermission()
}

class DriveModeActivity : AppCompatActivity() {
    private lateinit var songTitle: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        songTitle = screen("", "Back", ClickHandler(this, 27)).apply { textSize = 32f }
    }

    override fun onResume() {
        super.onResume()
        // Set on every resume, so the title follows a track change made while this screen was
        // hidden.
        songTitle.text = PlayerRemote.currentSong.title
    }
}

class ShareInstagramStory : AppCompatActivity() {
    lateinit var binding: ActivityShareInstagramBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val card = screen(PlayerRemote.currentSong.run { "$title\n$artistName" }, "Share", ClickHandler(this, 29))
        binding = ActivityShareInstagramBinding(card.apply { setBackgroundColor(0xFF303030.toInt()); setTextColor(-1); gravity = 17; textSize = 24f })
    }
}
