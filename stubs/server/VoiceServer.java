/*
 * Stand-in for the game's voice server, on this machine: TCP on 127.0.0.1 at a free port. It is
 * both the load server and the voice server: asked for the voice server's address it names itself,
 * keeps uploaded voices in memory under new ids and sends them back by id; an unknown id is
 * refused. Its connections are served one at a time.
 * Each message: int body length, byte 0xfc, byte command, body. 0x03 (game, zone, user) -> 0x04
 * (ip, port); 0x07 fragments (byte ok, long id, byte last, data) -> 0x08 (byte ok, long id) after
 * the last; 0x09 (long id) -> 0x0a fragments, or one with ok 0 for an unknown id.
 */
package server;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

public class VoiceServer {
	private static final int FRAGMENT = 8192;
	private final ServerSocket socket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
	private final Map<Long, byte[]> voices = new HashMap<Long, byte[]>();
	private long lastId = 1000;

	public VoiceServer() throws IOException {
		Thread t = new Thread("VoiceServer") {
			public void run() {
				for (;;) {
					try {
						Socket s = socket.accept();
						try {
							serve(s);
						} finally {
							s.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		};
		t.setDaemon(true);
		t.start();
	}

	public int getPort() {
		return socket.getLocalPort();
	}

	private void serve(Socket s) throws IOException {
		DataInputStream in = new DataInputStream(s.getInputStream());
		ByteArrayOutputStream upload = new ByteArrayOutputStream();
		for (;;) {
			byte[] body;
			try {
				body = new byte[in.readInt()];
			} catch (EOFException e) {
				return;
			}
			in.readByte();
			int cmd = in.readByte();
			in.readFully(body);
			ByteBuffer b = ByteBuffer.wrap(body);
			if (cmd == 0x03) {
				send(s, 0x04, ByteBuffer.allocate(8).put(socket.getInetAddress().getAddress()).putInt(getPort()));
			} else if (cmd == 0x07) {
				upload.write(body, 10, body.length - 10);
				if (body[9] != 0) {
					voices.put(++lastId, upload.toByteArray());
					upload.reset();
					send(s, 0x08, ByteBuffer.allocate(9).put((byte) 1).putLong(lastId));
				}
			} else if (cmd == 0x09) {
				long id = b.getLong();
				byte[] voice = voices.get(id);
				if (voice == null)
					send(s, 0x0a, ByteBuffer.allocate(10).put((byte) 0).putLong(id).put((byte) 1));
				for (int i = 0; voice != null && i < voice.length; i += FRAGMENT) {
					int n = Math.min(FRAGMENT, voice.length - i);
					send(s, 0x0a, ByteBuffer.allocate(10 + n).put((byte) 1).putLong(id).put((byte) (i + n == voice.length ? 1 : 0)).put(voice, i, n));
				}
			}
		}
	}

	private static void send(Socket s, int cmd, ByteBuffer body) throws IOException {
		s.getOutputStream().write(ByteBuffer.allocate(6 + body.capacity()).putInt(body.capacity()).put((byte) 0xfc).put((byte) cmd).put(body.array()).array());
	}
}
