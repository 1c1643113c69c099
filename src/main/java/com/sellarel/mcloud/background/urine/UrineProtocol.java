package com.sellarel.mcloud.background.urine;

import com.sellarel.mcloud.background.abHelper.Command;
import com.sellarel.mcloud.background.abHelper.Decode;
import com.sellarel.mcloud.background.abHelper.Reply;
import com.sellarel.mcloud.background.util.BluetoothUtils;

/**
 * Urine analyser "EMP-Ui": command n (1 query, 2 test, 3 stop, 5 last result) is sent as the
 * function 0x30 + n frame; replies carry the analyser's result bytes, passed on as they are.
 */
public class UrineProtocol {

	public int getTimeout(int cmd) {
		return 3000;
	}

	public boolean isSameCode(int code, int currCode) {
		return code == currCode;
	}

	public byte[] encodeCommand(Command cmd) {
		if (cmd.code < 1 || cmd.code > 0x0F) {
			return null;
		}
		return BluetoothUtils.intArrayToByte(BluetoothUtils.commandFrame(0x30 | cmd.code));
	}

	public Reply[] decodeReplies(int code, byte[] packet) {
		return packet == null ? null : Decode.decode(packet, packet.length, 7);
	}
}
