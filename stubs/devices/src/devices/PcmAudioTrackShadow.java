package devices;

import android.media.AudioTrack;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioTrack;

import java.util.Arrays;
import java.util.function.Consumer;

/**
 * Robolectric's AudioTrack shadow hands byte writes to its listeners only; this one also hands on
 * the 16-bit writes the app plays, so a stand-in device can hear them.
 */
@Implements(AudioTrack.class)
public class PcmAudioTrackShadow extends ShadowAudioTrack {
	public static volatile Consumer<short[]> listener;

	@Implementation
	protected int native_write_short(short[] data, int offset, int size, int format, boolean blocking) {
		Consumer<short[]> l = listener;
		if (l != null) {
			l.accept(Arrays.copyOfRange(data, offset, offset + size));
		}
		return size;
	}
}
