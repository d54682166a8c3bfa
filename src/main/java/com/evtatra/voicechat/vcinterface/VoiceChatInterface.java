/*
 * Each network or recording job runs on its own thread and hands its result to the main looper
 * through one shared Handler, so initWithGameId must come first: it sets the context and that
 * Handler. A recording thread fills a WAV buffer that stopRecord waits on; uploadVoiceFile sends
 * record.wav and renames it to the returned id, while downloadVoiceFile and playAudio fetch a
 * voice by id into the cache. Every exchange first asks the load server for a voice server, then
 * talks to that one on a new socket. Playback and recognition run on the main looper, which keeps
 * the shared player on one thread.
 */
package com.evtatra.voicechat.vcinterface;

import static com.evtatra.voicechat.contants.VoiceMessageParam.*;

import android.content.Context;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import com.evtatra.voicechat.callback.DownloadCallBackListener;
import com.evtatra.voicechat.callback.PlayCallBackListener;
import com.evtatra.voicechat.callback.RecordCallBackListener;
import com.evtatra.voicechat.callback.UploadCallBackListener;
import com.evtatra.voicechat.callback.VoiceToWordCallBackListener;
import com.evtatra.voicechat.model.SocketBean;
import com.evtatra.voicechat.model.VoiceFragmentBean;
import com.evtatra.voicechat.model.VoiceIdBean;
import com.evtatra.voicechat.util.VoiceChatLog;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

/**
 * The voice chat SDK's entry points: recording from the microphone into a WAV file (16 kHz, mono,
 * 16-bit) in the app's cache, upload to and download from the voice server, playback and
 * conversion to words. The cache keeps the last recording as record.wav and each sent or fetched
 * voice as its id + ".wav". Callbacks come on the main looper.
 * <p>
 * Every message, both ways: int body length, byte VOICE_MESSAGE_USERCMD, byte sub-command, body.
 * The address request carries GameID, ZoneID, UserID; its reply the voice server's ip and port as
 * ints. A voice fragment: byte rtnFlag, long voice id, byte fragmentFlag (1 on the last one), at
 * most eVMP_Max bytes of the file; an upload's reply: byte rtnFlag, long voice id; a download
 * request: long voice id.
 */
public class VoiceChatInterface {
	/**
	 * Sample rate in Hz; at 16 bits mono, one second of audio is 32000 bytes.
	 */
	private static final int RATE = 16000;
	private static Context context;
	private static Handler main;
	private static boolean voice2Word;
	private static float playVolume = 1.0f;
	/**
	 * Volatile because stopRecord clears it on another thread and the recording loop must see that
	 * to end.
	 */
	private static volatile boolean recording;
	private static Thread recorder;
	/**
	 * Samples taken by the last recording; stopRecord reads it only after joining the thread, so
	 * it sees the final count.
	 */
	private static int samples;
	private static RecordCallBackListener recordListener;
	/**
	 * The one player in use, or null; touched only on the main looper.
	 */
	private static MediaPlayer player;
	/**
	 * Listener of the latest playAudio, which stopAudioPlay tells onStop.
	 */
	private static PlayCallBackListener playListener;

	/** The two strings name the game and the user to the maker's servers; this one needs neither. */
	public static void initWithGameId(Context ctx, int gameId, int zoneId, int userId, String gameName, String userName) {
		// Later calls build cache paths from this context and post every callback through main, so
		// none works before this.
		context = ctx;
		main = new Handler(Looper.getMainLooper());
		// These ids go into each voice server address request.
		GameID = gameId;
		ZoneID = zoneId;
		UserID = userId;
	}

	public static void setRecordMaxTime(float seconds) {
		// Read when the next recording starts, to size its buffer and to stop it.
		record_long_time = seconds;
	}

	public static void setRecordMinTime(float seconds) {
		record_short_time = seconds;
	}

	/** Android's recognizer needs no app id. */
	public static void setVoice2Word(boolean on, String appId) {
		voice2Word = on;
	}

	public static void setPlayVolume(float volume) {
		playVolume = volume;
	}

	/**
	 * Maps a name to a cache file: "record" gives record.wav, voice id 42 gives 42.wav.
	 */
	private static File voiceFile(Object name) {
		return new File(context.getCacheDir(), name + ".wav");
	}

	public static void startRecord(final RecordCallBackListener l) {
		recordListener = l;
		// Set before the thread starts, so a stopRecord right away still keeps the loop from
		// running.
		recording = true;
		recorder = new Thread() {
			public void run() {
				// chunk is one volume interval's samples and max the longest recording's; for
				// example, a longest time of 60 s gives max = 960000 samples.
				int chunk = RATE * VOLUME_INTERVAL / 1000, max = (int) (record_long_time * RATE);
				AudioRecord rec = new AudioRecord(MediaRecorder.AudioSource.MIC, RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT,
						Math.max(chunk * 2, AudioRecord.getMinBufferSize(RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT)));
				// The whole recording fits in memory, little-endian as WAV requires: 44 header
				// bytes, then two bytes per sample, so 960000 samples need 1920044 bytes.
				ByteBuffer wav = ByteBuffer.allocate(44 + max * 2).order(ByteOrder.LITTLE_ENDIAN);
				// The header is left blank here and written at the end, once the data length is
				// known.
				wav.position(44);
				short[] buf = new short[chunk];
				samples = 0;
				rec.startRecording();
				main.post(new Runnable() {
					public void run() {
						l.onStart();
					}
				});
				// Ends when stopRecord clears recording, when max samples are in, or when a read
				// returns no samples or an error code.
				while (recording && samples < max) {
					// A blocking read: one interval of audio, or less at the longest time.
					int n = rec.read(buf, 0, Math.min(chunk, max - samples));
					if (n <= 0)
						break;
					double sum = 0;
					for (int i = 0; i < n; i++) {
						// Each square is at most 32768 squared, which still fits an int; the sum
						// is kept in a double.
						sum += buf[i] * buf[i];
						wav.putShort(buf[i]);
					}
					samples += n;
					// Mean power in decibels; a silent chunk gives log10(0), so db is negative
					// infinity.
					final double db = 10 * Math.log10(sum / n);
					final float remain = record_long_time - (float) samples / RATE;
					// True only for the chunk that fills max, which also ends the loop, so
					// onTimeUp comes once.
					final boolean up = samples >= max;
					main.post(new Runnable() {
						public void run() {
							l.onVolume(db);
							l.onTimeRemain(remain);
							if (up)
								l.onTimeUp("recording reached " + record_long_time + " s");
						}
					});
				}
				rec.stop();
				rec.release();
				// Two bytes per sample: 16000 samples give len = 32000 and a RIFF size of 36 +
				// 32000.
				int len = samples * 2;
				wav.position(0);
				// Standard 44-byte PCM header: fmt size 16, format 1, one channel, RATE, byte rate
				// 32000, block align 2, 16 bits, then the data length.
				wav.put("RIFF".getBytes()).putInt(36 + len).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
						.putInt(RATE).putInt(RATE * 2).putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(len);
				try {
					FileOutputStream out = new FileOutputStream(voiceFile("record"));
					// Only the header and the samples taken are written, not the unused rest of
					// the buffer.
					out.write(wav.array(), 0, 44 + len);
					out.close();
				} catch (IOException e) {
					// A failed write is only logged; stopRecord still reports onStop.
					VoiceChatLog.d("can't keep the recording: " + e);
				}
			}
		};
		recorder.start();
	}

	/** Waits for the recording to end; one under the shortest time is dropped. */
	public static void stopRecord() {
		// With no recording running, or one already stopped, nothing is reported.
		if (recorder == null)
			return;
		recording = false;
		try {
			// Joining ensures the WAV is written and samples is final before the length check.
			recorder.join();
		} catch (InterruptedException e) {
		}
		recorder = null;
		final RecordCallBackListener l = recordListener;
		// For example, 12000 samples are 0.75 s; with a shortest time of 1 s the file is deleted
		// and onError follows.
		final float total = (float) samples / RATE;
		final boolean tooShort = total < record_short_time;
		if (tooShort)
			voiceFile("record").delete();
		main.post(new Runnable() {
			public void run() {
				if (tooShort)
					l.onError("recording shorter than " + record_short_time + " s");
				else
					l.onStop(total);
			}
		});
	}

	private static Socket open(InetAddress host, int port) throws IOException {
		Socket s = new Socket();
		// Both the connect and each read time out, so a silent server ends in an IOException
		// rather than a hang.
		s.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT);
		s.setSoTimeout(SOCKET_READ_TIMEOUT);
		return s;
	}

	private static void send(Socket s, int cmd, byte[] body) throws IOException {
		// The six header bytes go before the body; ByteBuffer is big-endian by default, so a
		// 12-byte body starts 0,0,0,12.
		s.getOutputStream().write(ByteBuffer.allocate(6 + body.length).putInt(body.length).put((byte) VOICE_MESSAGE_USERCMD).put((byte) cmd).put(body).array());
	}

	private static ByteBuffer receive(Socket s, int cmd) throws IOException {
		DataInputStream in = new DataInputStream(s.getInputStream());
		// The body is sized from the length before the header bytes are checked; the reads are
		// big-endian like send, and a closed socket throws EOFException.
		byte[] body = new byte[in.readInt()];
		if (in.readUnsignedByte() != VOICE_MESSAGE_USERCMD || in.readUnsignedByte() != cmd)
			throw new IOException("unexpected reply");
		in.readFully(body);
		return ByteBuffer.wrap(body);
	}

	/** Asks the load server for the voice server's address and connects there. */
	private static Socket voiceServer() throws IOException {
		Socket s = open(InetAddress.getByName(SERVER_IP), SERVER_PORT);
		SocketBean addr;
		try {
			send(s, eVMP_ReqVoiceMessageServerAddr, ByteBuffer.allocate(12).putInt(GameID).putInt(ZoneID).putInt(UserID).array());
			ByteBuffer r = receive(s, eVMP_RtnVoiceMessageServerAddr);
			// The ip arrives as a signed int; the mask keeps its unsigned 32-bit value in a long.
			addr = new SocketBean(r.getInt() & 0xffffffffL, r.getInt());
		} finally {
			// The load server's socket closes whether or not an address came back.
			s.close();
		}
		// The ip goes back to four big-endian bytes, so 0x7F000001 becomes 127.0.0.1.
		return open(InetAddress.getByAddress(ByteBuffer.allocate(4).putInt((int) addr.getIp()).array()), addr.getPort());
	}

	/** Sends the recording; under its id it stays in the cache. */
	public static void uploadVoiceFile(final UploadCallBackListener l) {
		new Thread() {
			public void run() {
				long id = 0;
				String error = null;
				try {
					File f = voiceFile("record");
					if (!f.exists())
						throw new IOException("no recording");
					// The whole file is read into memory before any socket opens.
					byte[] voice = new byte[(int) f.length()];
					DataInputStream in = new DataInputStream(new FileInputStream(f));
					in.readFully(voice);
					in.close();
					Socket s = voiceServer();
					try {
						// A file of 2.5 times eVMP_Max goes as three fragments, and only the third
						// is flagged last.
						for (int i = 0; i < voice.length; i += eVMP_Max) {
							int n = Math.min(eVMP_Max, voice.length - i);
							// The id sent is 0; the server's reply carries the real one.
							send(s, eVMP_ReqUploadVoiceMessage, ByteBuffer.allocate(10 + n).put((byte) 1).putLong(0)
									.put((byte) (i + n == voice.length ? 1 : 0)).put(voice, i, n).array());
						}
						// One reply comes after all the fragments, not one per fragment.
						ByteBuffer r = receive(s, eVMP_RtnUploadVoiceMessage);
						VoiceIdBean bean = new VoiceIdBean(r.get() != 0, r.getLong());
						if (!bean.isRtnFlag())
							throw new IOException("upload refused");
						id = bean.getVoiceID();
					} finally {
						s.close();
					}
					// This moves record.wav to the id's name, so the next upload needs a new
					// recording.
					f.renameTo(voiceFile(id));
				} catch (IOException e) {
					error = e.toString();
				}
				final long fid = id;
				final String ferror = error;
				main.post(new Runnable() {
					public void run() {
						if (ferror == null)
							l.onSuccess(fid);
						else
							l.onFailed(ferror);
					}
				});
			}
		}.start();
	}

	/** Fetches a voice into the cache: null, or what went wrong. */
	private static String fetch(long id) {
		try {
			ByteArrayOutputStream voice = new ByteArrayOutputStream();
			Socket s = voiceServer();
			try {
				send(s, eVMP_ReqDownLoadVoiceMessage, ByteBuffer.allocate(8).putLong(id).array());
				VoiceFragmentBean f;
				do {
					ByteBuffer r = receive(s, eVMP_RtnDownLoadVoiceMessage);
					// Java evaluates arguments left to right, so the gets follow the layout: flag,
					// id, fragment flag; the data is everything after byte 10.
					f = new VoiceFragmentBean(r.get() != 0, r.capacity() - 10, r.getLong(), r.get(), Arrays.copyOfRange(r.array(), 10, r.capacity()));
					if (!f.isRtnFlag())
						return "voice " + id + " refused";
					voice.write(f.getDataByte());
				} while (f.getFragmentFlag() == 0);
			} finally {
				s.close();
			}
			// The file is written only after the last fragment, so a failed download leaves no
			// partial file.
			FileOutputStream out = new FileOutputStream(voiceFile(id));
			voice.writeTo(out);
			out.close();
			return null;
		} catch (IOException e) {
			return e.toString();
		}
	}

	public static void downloadVoiceFile(final long id, final DownloadCallBackListener l) {
		new Thread() {
			public void run() {
				final String error = fetch(id);
				main.post(new Runnable() {
					public void run() {
						if (error == null)
							l.onSuccess(id);
						else
							l.onFailed(id, error);
					}
				});
			}
		}.start();
	}

	public static void playAudio(final long id, final PlayCallBackListener l) {
		new Thread() {
			public void run() {
				// A voice already in the cache, such as one just uploaded, plays without a
				// download.
				final String error = voiceFile(id).exists() ? null : fetch(id);
				main.post(new Runnable() {
					public void run() {
						// A voice still playing is released without an onStop to its listener.
						if (player != null)
							player.release();
						playListener = l;
						player = new MediaPlayer();
						player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
							public void onCompletion(MediaPlayer mp) {
								// Completion and error both release the player and clear the field
								// before telling the listener.
								mp.release();
								player = null;
								l.onCompleted();
							}
						});
						player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
							public boolean onError(MediaPlayer mp, int what, int extra) {
								mp.release();
								player = null;
								l.onError(what, extra);
								// Returning true marks the error handled, so MediaPlayer does not
								// also call onCompletion.
								return true;
							}
						});
						try {
							if (error != null)
								throw new IOException(error);
							player.setDataSource(voiceFile(id).getPath());
							player.setVolume(playVolume, playVolume);
							player.prepare();
							player.start();
							l.onStart();
						} catch (IOException e) {
							VoiceChatLog.d(e.toString());
							player.release();
							player = null;
							// A download error or a file that can't be opened reaches the listener
							// as MEDIA_ERROR_IO.
							l.onError(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
						}
					}
				});
			}
		}.start();
	}

	public static void stopAudioPlay() {
		// Posted, so it runs after any playAudio callback already queued and stops that voice.
		main.post(new Runnable() {
			public void run() {
				// If nothing is playing, because none started, completed or failed, there is no
				// onStop.
				if (player == null)
					return;
				player.release();
				player = null;
				playListener.onStop();
			}
		});
	}

	/** Gives the voice's file to Android's recognizer as its audio source. */
	public static void convertVoice2Word(final long id, final VoiceToWordCallBackListener l) {
		// SpeechRecognizer has to be created and used on the main thread, hence the post.
		main.post(new Runnable() {
			public void run() {
				try {
					if (!voice2Word)
						throw new IOException("voice to word is off");
					// A voice missing from the cache throws FileNotFoundException, which goes to
					// onError.
					final ParcelFileDescriptor fd = ParcelFileDescriptor.open(voiceFile(id), ParcelFileDescriptor.MODE_READ_ONLY);
					final SpeechRecognizer r = SpeechRecognizer.createSpeechRecognizer(context);
					r.setRecognitionListener(new RecognitionListener() {
						// Destroys the recognizer and closes the file once a result or an error
						// arrives.
						void end() {
							r.destroy();
							try {
								fd.close();
							} catch (IOException e) {
							}
						}

						public void onResults(Bundle results) {
							end();
							// Only the first match in the list is passed on.
							l.onSuccess(id, results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION).get(0));
						}

						public void onError(int error) {
							end();
							l.onError(id, "recognizer error " + error);
						}

						public void onReadyForSpeech(Bundle params) {
						}

						public void onBeginningOfSpeech() {
						}

						public void onRmsChanged(float rmsdB) {
						}

						public void onBufferReceived(byte[] buffer) {
						}

						public void onEndOfSpeech() {
						}

						public void onPartialResults(Bundle partialResults) {
						}

						public void onEvent(int eventType, Bundle params) {
						}
					});
					// The extras describe the file's samples as one channel of 16-bit PCM at RATE.
					r.startListening(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
							.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
							.putExtra(RecognizerIntent.EXTRA_AUDIO_SOURCE, fd)
							.putExtra(RecognizerIntent.EXTRA_AUDIO_SOURCE_CHANNEL_COUNT, 1)
							.putExtra(RecognizerIntent.EXTRA_AUDIO_SOURCE_ENCODING, AudioFormat.ENCODING_PCM_16BIT)
							.putExtra(RecognizerIntent.EXTRA_AUDIO_SOURCE_SAMPLING_RATE, RATE));
				} catch (IOException e) {
					l.onError(id, e.getMessage());
				}
			}
		});
	}
}
