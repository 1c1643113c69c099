package com.dalravik.decode;

import com.dalravik.common.AudioUtils;

/**
 * Texts for decoded frames: the bytes in hex, and what a frame means.
 */
public class AudioResultAnalyzer {

	public String resultListToString(AudioDecodeResult result) {
		StringBuilder sb = new StringBuilder();
		for (short b : result.frame) {
			sb.append(String.format("%02x ", b));
		}
		return sb.toString().trim();
	}

	/** Sets result.info: the command type, the status and the value the data carries. */
	public AudioDecodeResult analyze(AudioDecodeResult result) {
		StringBuilder sb = new StringBuilder();
		int type = result.function & 0x0f;
		sb.append("type=").append(type).append(" status=0x").append(Integer.toHexString(result.status));
		if (type == 1 && result.data.length == 6) {
			sb.append(" id=").append(AudioUtils.translateDeviceId(result.data));
		} else if (result.data.length >= 2) {
			sb.append(" value=").append((result.data[0] * 256 + result.data[1]) * 0.01f);
		}
		result.info = sb.toString();
		return result;
	}
}
