/*
 * Runs Android speech recognition in US English and scores what the user said against an expected
 * text. The constructor wires a RecognitionListener that forwards every recognizer event to the
 * optional progressView, and that calls resultCallback or errorCallback on final results or
 * errors. startListening stores the expected text. handleResults, or onActivityResult for results
 * from a recognizer activity, strips punctuation from that text and aligns the first candidate
 * against it with TextAligner. It then passes the raw text, a colored alignment and a 0–100 match
 * percentage to resultCallback.
 */
package com.project.ui.audio

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.speech.RecognitionListener
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import android.text.SpannableStringBuilder
import com.base.util.Logger
import com.project.ui.customview.recognition_view.RecognitionProgressView
import java.util.ArrayList
import java.util.Arrays
import java.util.Locale

class SpeechInputHelper (private val activity: Activity?,
                         private var resultCallback: ((result: String, align: SpannableStringBuilder, ratio: Float) -> Unit)?,
                         private var errorCallback: (() -> Unit)?
                         ) {
   /**
    * Optional view that mirrors the recognizer's level and state events; each listener callback
    * reads it with a safe call, so it may stay null.
    */
   var progressView: RecognitionProgressView? = null
    private val speechRecognizer = SpeechRecognizer.createSpeechRecognizer(activity)
    /**
     * Marks stripped from the expected text before scoring, so punctuation in the prompt is not
     * counted as something the user failed to say; the recognized text keeps its own.
     */
    private val characterSpecial = Arrays.asList(".", ",", "?", "!", "+", "-", ":", "/")
    /**
     * Target text for scoring, replaced by each startListening call.
     */
    private var expectedText: String = ""
    init {
        speechRecognizer.setRecognitionListener(object : RecognitionListener {
            override fun onReadyForSpeech(params: Bundle?) {
                progressView?.onReadyForSpeech(params)
            }

            override fun onRmsChanged(rmsdB: Float) {
                progressView?.onRmsChanged(rmsdB)
            }

            override fun onBufferReceived(buffer: ByteArray?) {
                progressView?.onBufferReceived(buffer)
            }

            override fun onPartialResults(partialResults: Bundle?) {
                progressView?.onPartialResults(partialResults)
            }

            override fun onEvent(eventType: Int, params: Bundle?) {
                progressView?.onEvent(eventType, params)
            }

            override fun onBeginningOfSpeech() {
                progressView?.onBeginningOfSpeech()
            }

            override fun onEndOfSpeech() {
                progressView?.onEndOfSpeech()
                Logger.instance.logDebug("onEndOfSpeech")
            }

            override fun onError(error: Int) {
                progressView?.onError(error)
                Logger.instance.logDebug("onError")
                errorCallback?.invoke()
            }

            override fun onResults(results: Bundle?) {
                progressView?.onResults(results)
                Logger.instance.logDebug("onResults")
                // A missing bundle or result list is reported through errorCallback, the same way
                // as a recognizer error.
                val matches = results?.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)
                if (matches != null) {
                    handleResults(matches)
                }else{
                    errorCallback?.invoke()
                }
            }
        })
    }
    fun startListening(message: String) {
        // Asks for free-form dictation in US English only, whatever the device locale.
        val speechRecognizerIntent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
        speechRecognizerIntent.putExtra(
            RecognizerIntent.EXTRA_LANGUAGE_MODEL,
            RecognizerIntent.LANGUAGE_MODEL_FREE_FORM
        )
        speechRecognizerIntent.putExtra(
            RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE,
            "en-US"
        )
        speechRecognizerIntent.putExtra(
            RecognizerIntent.EXTRA_LANGUAGE,
            "en-US"
        )
        speechRecognizerIntent.putExtra(
            RecognizerIntent.EXTRA_ONLY_RETURN_LANGUAGE_PREFERENCE,
            true
        )
        speechRecognizer.startListening(speechRecognizerIntent)
        expectedText = message
    }
    fun stopListening() {
        speechRecognizer.stopListening()
    }
    /**
     * Releases the recognizer and its service connection; this helper is not used after it.
     */
    fun destroy() {
        speechRecognizer.destroy()
    }
    fun handleResults(data: ArrayList<String>) {
        // Only the first candidate is scored, the one the recognizer ranks most likely; an empty
        // list produces neither a result nor an error callback.
        if (!data.isNullOrEmpty()) {
            val res = data[0]
            Logger.instance.logWarning("result Speak: $res")
            val result = TextAligner.alignText(
                res.lowercase(Locale.getDefault()),
                removeSpecialCharacters(expectedText).lowercase(Locale.getDefault())
            )
            // getFilledRatio returns a value in 0..1, so this is a percentage: expected "cat"
            // heard as "cut" aligns to "c_t", which gives 2/3, about 66.7.
            val ratio = TextAligner.getFilledRatio(result) * 100
            val align = TextAligner.highlightAlignment(
                res.lowercase(Locale.getDefault()),
                removeSpecialCharacters(expectedText).lowercase(Locale.getDefault())
            )
            // The callback gets the raw recognized text, not the lowercased form used for scoring.
            resultCallback?.invoke(res,align,ratio)
        }
    }
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Applies the same scoring to results from a recognizer started as an activity with
        // SpeechInput.REQ_CODE_STT; other request codes, cancelled results and empty lists are
        // ignored without calling errorCallback.
        if (requestCode == SpeechInput.REQ_CODE_STT && resultCode == Activity.RESULT_OK) {
            val res = data?.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)
            if (!res.isNullOrEmpty()) {
                val currentText = res[0]
                Logger.instance.logWarning("result Speak: $currentText")
                val result = TextAligner.alignText(
                    currentText.lowercase(Locale.getDefault()),
                    removeSpecialCharacters(expectedText).lowercase(Locale.getDefault())
                )
                val ratio = TextAligner.getFilledRatio(result) * 100
                val align = TextAligner.highlightAlignment(
                    currentText.lowercase(Locale.getDefault()),
                    removeSpecialCharacters(expectedText).lowercase(Locale.getDefault())
                )
                resultCallback?.invoke(currentText,align,ratio)
            }
        }
    }
    private fun removeSpecialCharacters(text: String): String {
        var result = text
        for (char in characterSpecial) {
            result = result.replace(char, "")
        }
        return result
    }
}
