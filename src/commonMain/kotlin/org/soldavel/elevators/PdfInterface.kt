/*
 * Platform code implements this composable to show a PDF given its file name.
 */
package org.soldavel.elevators

import androidx.compose.runtime.Composable

interface PdfInterface {
    @Composable
    fun ShowPdfFile(fileName: String)
}
