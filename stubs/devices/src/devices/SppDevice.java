package devices;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

import static org.robolectric.Shadows.shadowOf;

/**
 * A classic Bluetooth (serial port) device on Robolectric's shadows: it is announced by the
 * discovery broadcasts, and once the app's RFCOMM socket is connected it answers each request
 * with the replies its responder returns, each in a single write.
 */
public class SppDevice {
	public final BluetoothDevice device;
	public final List<byte[]> received = new ArrayList<byte[]>();
	private final Function<byte[], byte[][]> responder;

	public SppDevice(String name, String mac, Function<byte[], byte[][]> responder) {
		this.responder = responder;
		device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
		shadowOf(device).setName(name);
	}

	/** What a running discovery reports: started, then this device found. */
	public void announce(Context context) {
		context.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_STARTED));
		context.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device)
				.putExtra(BluetoothDevice.EXTRA_RSSI, (short) -50));
	}

	/** Serves the socket the app's connection holds in its field "socket". */
	public void serve(Object connection) throws Exception {
		Field f = connection.getClass().getDeclaredField("socket");
		f.setAccessible(true);
		BluetoothSocket socket = (BluetoothSocket) f.get(connection);
		InputStream requests = shadowOf(socket).getOutputStreamSink();
		OutputStream replies = shadowOf(socket).getInputStreamFeeder();
		Thread t = new Thread(() -> {
			byte[] buf = new byte[1024];
			try {
				while (true) {
					int n = requests.read(buf);
					if (n < 0) {
						return;
					}
					byte[] request = Arrays.copyOf(buf, n);
					received.add(request);
					byte[][] answer = responder.apply(request);
					for (int i = 0; answer != null && i < answer.length; i++) {
						BleDevice.pause(30);
						replies.write(answer[i]);
						replies.flush();
					}
				}
			} catch (Exception e) {
				// the app closed the socket
			}
		});
		t.setDaemon(true);
		t.start();
	}
}
