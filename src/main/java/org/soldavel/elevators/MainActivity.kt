/*
 * Android entry activity that hands the application context to the shared code, FileKit and the
 * notifier, then sets App as the Compose content. AppAndroidPreview renders the same App for the
 * IDE preview.
 */
package org.soldavel.elevators

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.mmk.kmpnotifier.notification.NotifierManager
import io.github.vinceglb.filekit.FileKit
import io.github.vinceglb.filekit.manualFileKitCoreInitialization

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        // What the shared code reads at run time: the context, FileKit and the notifier.
        AppContext.set(applicationContext)
        FileKit.manualFileKitCoreInitialization(applicationContext)
        NotifierManager.initialize(applicationContext)
        // Set only after the three initializations above, so they are done before App first
        // composes.
        setContent {
            App()
        }
    }
}

@Preview
@Composable
fun AppAndroidPreview() {
    App()
}
