/*
 * Wraps an Android SpeechRecognizer to capture one en-US utterance and score it against an
 * expected text. startListening starts recognition and saves that text in lastQuery. Results
 * arrive through the listener's onResults, or through onActivityResult when a recognizer activity
 * was launched with REQ_CODE_STT. Both paths strip punctuation from lastQuery, lowercase both
 * strings and pass the top hypothesis, its sentence alignment and a match percentage to
 * resultCallback. Recognizer errors and missing result lists go to errorCallback, and destroy
 * releases the recognizer.
 */
package com.project.ui.audio

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.speech.RecognitionListener
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import android.util.Log
import com.base.util.Logger

class SpeechInput(
    private val activity: Activity,
    private var resultCallback: ((String, TextAligner.AlignSentencesResult, Float) -> Unit)?,
    private var errorCallback: (() -> Unit)?
) {
    private val recognizer = SpeechRecognizer.createSpeechRecognizer(activity)
    /**
     * Expected text for the current attempt; it stays empty until startListening runs, so earlier
     * results are aligned against an empty string.
     */
    private var lastQuery: String = ""

    /**
     * Removed only from the expected text, never from the recognized text.
     */
    private val characterSpecial = listOf(".", ",", "?", "!", "+", "-", ":", "/")

    init {
        recognizer.setRecognitionListener(object : RecognitionListener {
            override fun onReadyForSpeech(params: Bundle?) {

            }

            override fun onRmsChanged(rmsdB: Float) {
            }

            override fun onBufferReceived(buffer: ByteArray?) {
                Log.e("buffer_record", buffer.toString())
            }

            override fun onPartialResults(partialResults: Bundle?) {
            }

            override fun onEvent(eventType: Int, params: Bundle?) {
            }

            override fun onBeginningOfSpeech() {
            }

            override fun onEndOfSpeech() {
                Logger.instance.logDebug("onEndOfSpeech")
            }

            override fun onError(error: Int) {
                Logger.instance.logDebug("onError")
                // The error code is not inspected, so every recognizer error leads to the same
                // callback.
                errorCallback?.invoke()
            }

            override fun onResults(results: Bundle?) {
                Logger.instance.logDebug("onResults")
                // A null bundle or a missing result list is reported as an error.
                val data = results?.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)
                if (data != null) {
                    handleResults(data)
                } else {
                    errorCallback?.invoke()
                }
            }
        })
    }

    fun startListening(message: String) {
        val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
        intent.putExtra(
            RecognizerIntent.EXTRA_LANGUAGE_MODEL,
            RecognizerIntent.LANGUAGE_MODEL_FREE_FORM
        )
        intent.putExtra(
            RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE,
            "en-US"
        )
        intent.putExtra(
            RecognizerIntent.EXTRA_LANGUAGE,
            "en-US"
        )
        // Limits results to the en-US preference set above.
        intent.putExtra(
            RecognizerIntent.EXTRA_ONLY_RETURN_LANGUAGE_PREFERENCE,
            true
        )

        recognizer.startListening(intent)

        // Results come later through listener callbacks, so lastQuery is already set when
        // handleResults reads it.
        lastQuery = message
    }

    fun stopListening() {
        recognizer.stopListening()
    }

    /**
     * Releases the recognizer and its service connection; this SpeechInput is not used after it.
     */
    fun destroy() {
        recognizer.destroy()
    }

    fun handleResults(data: ArrayList<String>) {
        // An empty list triggers neither resultCallback nor errorCallback.
        if (data.isNotEmpty()) {
            val result = data[0] // The result based on your  query
            Logger.instance.logWarning("result Speak: $result")

            val input = result.toLowerCase()
            val alignedText = TextAligner.alignText(
                input,
                removeSpecialCharacters(lastQuery).toLowerCase()
            )
            // The ratio is scaled to a percentage, for example 0.75 becomes 75f.
            val percent = TextAligner.getFilledRatio(alignedText) * 100

            val sentenceAlignment = TextAligner.alignSentences(
                result.toLowerCase(),
                removeSpecialCharacters(this.lastQuery).toLowerCase()
            )

            // The callback receives the recognized text in its original case; only the alignments
            // use lowercase.
            this.resultCallback?.invoke(result, sentenceAlignment, percent)
        }
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any other request code, a cancelled result or missing data is ignored without calling
        // errorCallback.
        if (requestCode == REQ_CODE_STT && resultCode == Activity.RESULT_OK && data != null) {
            val result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)
            if (!result.isNullOrEmpty()) {
                val input = result[0]
                Logger.instance.logWarning("result Speak: $input")

                val alignedText = TextAligner.alignText(
                    input.toLowerCase(),
                    removeSpecialCharacters(lastQuery).toLowerCase()
                )
                val percent = TextAligner.getFilledRatio(alignedText) * 100

                val sentenceAlignment = TextAligner.alignSentences(
                    input.toLowerCase(),
                    removeSpecialCharacters(this.lastQuery).toLowerCase()
                )

                this.resultCallback?.invoke(input, sentenceAlignment, percent)
            }
        }
    }

    /**
     * Each listed string is removed literally and case-sensitively, for example "Well-known, Bob!"
     * becomes "Wellknown Bob", so hyphens join words.
     */
    private fun removeSpecialCharacters(text: String): String {
        var result = text
        characterSpecial.forEach {
            result = result.replace(it, "", false)
        }
        return result
    }

    companion object {
        /**
         * Callers must launch the recognizer activity with this code for onActivityResult to
         * accept its result.
         */
        const val REQ_CODE_STT = 1234
    }
}
