package com.sellarel.mcloud.background.fetalheart;

/**
 * A filter FetalAudioRecorder holds but does not use yet.
 */
class SmoothingFilter {
}
