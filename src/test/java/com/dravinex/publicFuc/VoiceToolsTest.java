/*
 * Robolectric tests of VoiceTools' record, send, convert, download and play flows. Audio comes
 * from a fake AudioRecord source and recognition from the SpeechRecognizer shadow. Each outcome is
 * read as a code in the calls ShadowVoiceTools collects, and Launch.idleUntil waits for work done
 * off the test thread. The tests expect 2000 after a voice is sent and 2001 when sending fails,
 * 2010 for a failed convert, 3000/3001 for download and 4000/4001 for play.
 */
package com.dravinex.publicFuc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import com.evtatra.voicechat.contants.VoiceMessageParam;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import launch.Launch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.util.DataSource;

/** Jobs K and L: voice through VoiceTools as the game calls it, with S2Pro up. */
@RunWith(RobolectricTestRunner.class)
public class VoiceToolsTest {
	@Before
	public void setUp() throws Exception {
		// Cleared first, because the list is static and keeps calls from earlier tests.
		ShadowVoiceTools.calls.clear();
		Launch.start();
		VoiceTools.initSDK();
	}

	static boolean called(String prefix) {
		return ShadowVoiceTools.calls.stream().anyMatch(c -> c.startsWith(prefix));
	}

	/** Records n samples (16 kHz) of a tone from the microphone, then silence ends the stream. */
	static void record(int n) throws Exception {
		final AtomicInteger left = new AtomicInteger(n);
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			public int readInShortArray(short[] b, int off, int len, boolean blocking) {
				// Hands out at most the samples left, so reads return 0 once n samples have gone.
				len = Math.min(len, left.get());
				for (int i = 0; i < len; i++)
					b[off + i] = (short) (i % 32 * 500);
				left.addAndGet(-len);
				return len;
			}
		});
		VoiceTools.startRecord();
		// Waits until the recorder has consumed all n samples.
		Launch.idleUntil(() -> left.get() == 0);
	}

	static File cached(long id) {
		return new File(RuntimeEnvironment.getApplication().getCacheDir(), id + ".wav");
	}

	/** Records a second and sends it; the recognizer hears text. Gives the voice's id. */
	static long send(String text) throws Exception {
		// Kept so the wait below can spot the new recognizer that appears after sending.
		SpeechRecognizer before = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
		// 16000 samples at 16 kHz is one second.
		record(16000);
		VoiceTools.stopRecordAndSend();
		Launch.idleUntil(() -> ShadowSpeechRecognizer.getLatestSpeechRecognizer() != before);
		ShadowSpeechRecognizer recognizer = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
		// The recording must be passed to the recognizer as an audio source.
		assertNotNull(recognizer.getLastRecognizerIntent().getParcelableExtra(RecognizerIntent.EXTRA_AUDIO_SOURCE));
		Bundle results = new Bundle();
		// Text first, then an alternative; only the first is expected in the 2000 call.
		results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(text, "?")));
		recognizer.triggerOnResults(results);
		Launch.idleUntil(() -> called("2000 "));
		String call = ShadowVoiceTools.calls.stream().filter(c -> c.startsWith("2000 ")).findFirst().get();
		// The id is the call's second field, so "2000 17 你好" gives 17.
		long id = Long.parseLong(call.split(" ")[1]);
		assertEquals("2000 " + id + " " + text, call);
		return id;
	}

	@Test
	public void recordSendAndConvert() throws Exception {
		long id = send("你好");
		List<String> log = Launch.log("VoiceChat");
		assertTrue(log.contains("开始录音"));
		// Seven amplitude messages are expected for the one second. 39.0 s left after 1.0 s
		// recorded implies a 40 s cap.
		assertEquals(7, log.stream().filter(m -> m.startsWith("录音振幅声音大小")).count());
		assertTrue(log.contains("距离最大录音时间剩余39.0秒"));
		assertTrue(log.contains("录音结束,录音总时间:1.0"));

		VoiceTools.convertVoice(id);
		shadowOf(Looper.getMainLooper()).idle();
		// A no-match error while converting must give code 2010 for that id.
		shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);
		Launch.idleUntil(() -> called("2010 " + id + " "));
	}

	@Test
	public void tooShortOrNoServer() throws Exception {
		// 3200 samples is 0.2 s, which is expected to be refused with 1001 and 2001.
		record(3200);
		VoiceTools.stopRecordAndSend();
		Launch.idleUntil(() -> called("1001 ") && called("2001 "));

		ShadowVoiceTools.calls.clear();
		// Binding and then closing a socket leaves a local port with no listener, so the send must
		// fail with 2001.
		ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		closed.close();
		VoiceMessageParam.setServerAddress("127.0.0.1", closed.getLocalPort());
		record(16000);
		VoiceTools.stopRecordAndSend();
		Launch.idleUntil(() -> called("2001 "));
	}

	@Test
	public void download() throws Exception {
		long id = send("下载");
		// The cached WAV is what was sent; deleting it makes download fetch it again from the
		// server.
		byte[] sent = Files.readAllBytes(cached(id).toPath());
		assertEquals(44 + 32000, sent.length); // a second as WAV: 16 kHz, 16 bits
		assertTrue(cached(id).delete());
		VoiceTools.download(String.valueOf(id));
		Launch.idleUntil(() -> called("3000 "));
		// The fetched file must match the sent bytes byte for byte; an unknown id gives 3001.
		assertArrayEquals(sent, Files.readAllBytes(cached(id).toPath()));
		VoiceTools.download("999999");
		Launch.idleUntil(() -> called("3001 "));
	}

	@Test
	public void play() throws Exception {
		long id = send("播放");
		assertTrue(cached(id).delete()); // fetched again to play
		DataSource source = DataSource.toDataSource(cached(id).getPath());
		// Media info is keyed by path, so the fetched file plays for 1000 ms and ends with 4000.
		ShadowMediaPlayer.addMediaInfo(source, new MediaInfo(1000, 0));
		VoiceTools.play(String.valueOf(id));
		Launch.idleUntil(() -> called("4000 "));

		MediaInfo broken = new MediaInfo(1000, 0);
		// A malformed-media error 500 ms in replaces that info for the same path and must give
		// 4001.
		broken.scheduleErrorAtOffset(500, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_MALFORMED);
		ShadowMediaPlayer.addMediaInfo(source, broken);
		VoiceTools.play(String.valueOf(id));
		Launch.idleUntil(() -> called("4001 "));
	}
}
