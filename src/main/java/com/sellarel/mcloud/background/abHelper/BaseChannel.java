/*
 * Runs a request/response conversation with a device over a Connection, using three threads. init
 * starts a connect thread that opens the connection and, once streams exist, starts a send thread
 * and a receive thread; an optional timer closes the connection if the streams never appear. The
 * receive thread unpacks incoming bytes into Replies and dispatches them; each reply may queue the
 * next Command and wakes the send thread, which waits on receiveThread's monitor after every
 * write. Subclasses supply framing (pack, unpack), reply matching (isValid, isIgnore), wait times
 * (getExpiration) and follow-up commands (onNextOperation).
 */
package com.sellarel.mcloud.background.abHelper;

import android.os.Handler;
import android.util.Log;

import com.sellarel.mcloud.background.DeviceType;
import com.sellarel.mcloud.background.util.IOUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;

public abstract class BaseChannel implements DeviceWorker {
	/**
	 * 连接的处理线程
	 * 
	 */
	private class ConnectThread extends Thread {

		private String address;

		ConnectThread(String address) {
			this.address = address;
		}

		/**
		 * A nonzero open result ends the thread without starting I/O. The running check stops
		 * threads from starting if uninit ran during open, and cancelling the timer keeps the
		 * timeout task from closing a connection that did open.
		 */
		public void run() {
			Log.i("ClientWoker", "connect thread +");
			if (connection.open(getDeviceType(), address)!=0) {
				return;
			}
			if (!running){
				return;
			}
			if (timer != null) {
				timer.cancel();
			}
			inputStream = connection.getInputStream();
			outputStream = connection.getOutputStream();

			startThreads();
			Log.i("ClientWoker", "connect thread -");
		}

	}
	/**
	 * 连接超时的处理事件
	 */
	class ConnectTimeoutTask extends TimerTask {

		/**
		 * Only closes when the streams were never obtained, then joins the connect thread so this
		 * task waits until open has returned.
		 */
		public void run() {
			if (connection == null) {
				return;
			}
			Log.i("ClientWoker", "connect time out task +");
			if (inputStream == null || outputStream == null) {
				connection.close();
				try {
					Log.i("ClientWoker", "connect thread close before");
					connectThread.join();
					Log.i("ClientWoker", "connect thread close after");
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			Log.i("ClientWoker", "connect time out task -");
		};
	}
	
	private class ReceiveThread extends Thread {

		public void run() {
			// Each read takes at most 2560 bytes; a larger burst is split over several loop
			// passes.
			byte[] tempBuffer = new byte[2560];
			byte[] buffer;

			while (connected) {
				int ava_l = 0;
				// Polls every 20 ms until data is available, and a failed poll marks the channel
				// disconnected. Checking connected inside the loop lets stopThreads end this thread.
				while (ava_l == 0) {
					try {
						ava_l = inputStream.available();
						Thread.sleep(20);
					} catch (IOException e) {
						e.printStackTrace();
						connected = false;
						SendThread s = sendThread;
						if (s != null) {
							synchronized (s) {
								s.notify();
							}
						}
						return;
					} catch (Exception e) {
						e.printStackTrace();
						ava_l = 0;
					}
					if (!connected) {
						return;
					}
				}
				try {
					ava_l = inputStream.read(tempBuffer);
					
					// Copies exactly the bytes read so the raw report and unpack see only this
					// chunk.
					buffer = new byte[ava_l];
					System.arraycopy(tempBuffer, 0, buffer, 0, ava_l);

					/*
					 * 以-1为命令号上报收到的原始数据，状态为累计接收的字节数
					 */
					receivedBytes += ava_l;
					Reply reply = new Reply();
					reply.command = -1;
					reply.status = receivedBytes;
					reply.detail = IOUtils.bytesToHexString(buffer).getBytes();
					
					dispatchReply(reply);

					// Passing currentCommand tells the subclass which request these bytes answer;
					// a null result dispatches nothing and leaves lastReceiveTime unchanged.
					Reply[] replies = unpack(currentCommand, buffer);

					if (replies != null) {
						/* 若是正确的返回值，修改调用退出的时间 */
						lastReceiveTime = System.currentTimeMillis();
						for (Reply r : replies) {
							dispatchReply(r);
						}
					}

				} catch (Exception e) {

					e.printStackTrace();

				}

			}
		}
	}

	private class SendThread extends Thread {

		private short attempt = 0;
		private long lastSendTime = 0;
		private int lastCommand;

		/**
		 * receiveThread is used only as a shared monitor: the send thread waits on it for a reply,
		 * and this notify ends that wait early.
		 */
		public void notifyReply(int command) {
			/* 记录本次返回 */
			lastCommand = command;

			synchronized (receiveThread) {
				Log.v("ClientWoker", "onReceived send command " + command);
				/* 收到返回信号，唤醒等待回复的发送线程 */
				receiveThread.notify();
			}
		}

		public void run() {
			Log.i("ClientWoker", "send thread +");

			while (connected) {
				boolean isCommandEmpty = true;

				// Sleeps on its own monitor while both queues are empty; sendTo, sendRelayTo,
				// dispatchReply and stopThreads notify it.
				synchronized (sendThread) {
					synchronized (commandQueue) {
						if (!commandQueue.isEmpty() || !pendingQueue.isEmpty()) {
							isCommandEmpty = false;
						} else {
							isCommandEmpty = true;
						}
					}
					Log.d("ClientWoker", "wait mCommandList begin" + isCommandEmpty);
					if (isCommandEmpty && connected) {
						try {
							sendThread.wait();
						} catch (InterruptedException ex) {
							ex.printStackTrace();
						}
					}
				}

				Log.d("ClientWoker", "wait mCommandList end");

				if (!connected) {

					Log.i("ClientWoker", "send thread -");

					return;
				}
				// Reset per command, so the byte count in raw-data replies counts only bytes
				// received for this command.
				receivedBytes = 0;

				/* 取出下一条发送指令 */
				Command command = null;
				// Normal commands go first; the exclusive pending command is sent only when
				// commandQueue is empty.
				synchronized (commandQueue) {
					if (!commandQueue.isEmpty()) {
						command = (Command) commandQueue.remove();
					} else {
						command = (Command) pendingQueue.remove();
					}
				}
				/* 初始化 */		
				lastCommand = -1;
				attempt = 0;
				/* 记录当前处理项 */
				currentCommand = command.code;

				Log.d("ClientWoker", "send command =  " + command.code
						+ ",from command list");

				/* 打包指令数据 */
				byte[] commandbuf = pack(command);

				if (commandbuf != null) {

					boolean sendCommand = true;

					// At most three passes. With no valid reply: write, wait getExpiration ms,
					// isValid fails, write again; after the third wait attempt ends at 4 and
					// handleTimeout reports the failure.
					while ((attempt++) < 3) {
						long timeFromLastSend = System.currentTimeMillis()
								- lastSendTime;
						long timeFromLastReceive = lastReceiveTime
								- lastSendTime;

						if (sendCommand) {
							try {
								Log.i("ClientWoker",
										"send command =  " + command.code + ",["
												+ timeFromLastReceive + ","
												+ timeFromLastSend
												+ "], left="
												+ (commandQueue.size() + pendingQueue
														.size())
												+ ", content ="
												+ IOUtils
														.bytesToHexString(commandbuf));
								outputStream.write(commandbuf);
								sendTimedOut = false;
								lastSendTime = System.currentTimeMillis();
							} catch (IOException e1) {
								e1.printStackTrace();
								Log.d("ClientWoker",
										"send command content IOException ");
								// A failed write skips the wait but still uses up one of the three
								// attempts.
								continue;
							}
						}

						Log.d("ClientWoker", "send command =  OK" + this);

						int expiration = getExpiration(command.code);
						synchronized (receiveThread) {
							try {
								Log.d("ClientWoker",
										"send command = wait before"
												+ expiration);
								/* 等待设备回复，若完成，会收到消息 */
								receiveThread.wait(expiration);
								Log.d("ClientWoker", "send command = wait OK");
							} catch (InterruptedException ex) {
								ex.printStackTrace();
							}
						}
						Log.d("ClientWoker",
								"send command wait expiration end for "
										+ command.code);
						if (!connected) {
							Log.i("ClientWoker", "send thread -");
							return;
						}

						// An ignored reply keeps waiting without resending, yet still uses up an
						// attempt.
						if (isIgnore(command.code, lastCommand)) {
							sendCommand = false;
							continue;
						}

						if (isValid(command.code, lastCommand)) {
							break;
						}

						Log.d("ClientWoker", "send command = mProtocal isValid");

						sendCommand = true;
					}

					if (attempt >= 3 && !isValid(command.code, lastCommand)) {
						Log.v("ClientWoker", "send over time command");

						handleTimeout(1);

						sendTimedOut = true;
					}
				}
			}

			Log.i("ClientWoker", "send thread -");
		}
	}

	/**
	 * Both queues are guarded by commandQueue's monitor; pendingQueue holds at most one exclusive
	 * command.
	 */
	private Queue commandQueue = new LinkedList();
	private Queue pendingQueue = new LinkedList();

	private ConnectThread connectThread;
	private ReceiveThread receiveThread;
	private SendThread sendThread;
	/**
	 * running is cleared by stopThreads to stop a pending connect; connected keeps the send and
	 * receive loops alive.
	 */
	private volatile boolean running = false;
	private volatile boolean connected = false;
	private Connection connection;
	private InputStream inputStream;
	private OutputStream outputStream;
	private long lastReceiveTime = 0;
	private int currentCommand;
	private Timer timer;
	TimerTask timeoutTask;
	private int receivedBytes = 0;

	private byte[] buffer = null;
	private int errorCount = 0;

	@SuppressWarnings("unused")
	private boolean sendTimedOut = false;

	public BaseChannel(Handler h, Connection c) {
		connection = c;
	}

	public abstract DeviceType getDeviceType();

	/**
	 * 连接后启动通信线程
	 */
	private int startThreads() {
		// Called only from the connect thread once open succeeded; connected must be set before
		// the threads start or their loops would exit at once.
		if (inputStream == null || outputStream == null) {
			return -1;
		}
		connected = true;
		sendThread = new SendThread();
		receiveThread = new ReceiveThread();

		sendThread.start();
		receiveThread.start();
		return 0;
	}

	/**
	 * 发送超时后的状态返回
	 * 
	 * @param error 错误类型，1表示发送超时
	 * @return 固定返回0
	 */
	private int handleTimeout(int error) {
		// Only error 1 is handled; it reports the current command with status -1 through the
		// normal dispatch path.
		switch (error) {
		case 1:
			Reply reply = new Reply();
			reply.command = currentCommand;
			reply.status = -1;
			reply.detail = new String("err time out").getBytes();
			dispatchReply(reply);
			break;
		}
		return 0;
	}

	/**
	 * 初始化 连接线程
	 */
	public int init(String address, int timeOut) {
		Log.v("ClientWoker", "init +" + address);
		if (connection == null) {
			return -1;
		}
		running = true;
		connectThread = new ConnectThread(address);

		if (timeOut > 0) {
			if (timeoutTask != null) {
				timeoutTask.cancel();
			}
			timer = new Timer(true);
			timeoutTask = new ConnectTimeoutTask();
			timer.schedule(timeoutTask, com.sellarel.mcloud.background.bt.BluetoothTimeout
					.getBaseDelay() + timeOut);

		}
		connectThread.start();

		Log.v("ClientWoker", "init -");
		return 0;
	}

	/**
	 * 关闭线程
	 * 
	 * @return 固定返回0
	 */
	private int stopThreads() {
		Log.v("ClientWoker", "cease +");
		try {

			running = false;
			connected = false;

			Log.v("ClientWoker", "cease mRecvThread");
			Log.v("ClientWoker", "cease mSendThread");

			// Both monitors are notified so the send thread wakes whether it waits on the queue or
			// on a reply, sees connected false and exits; each join waits up to 1000 ms.
			if (sendThread != null && sendThread.isAlive()
					&& receiveThread != null) {
				synchronized (sendThread) {
					sendThread.notify();
				}
				synchronized (receiveThread) {
					Log.v("ClientWoker", "cease mRecvThread\ufffd\ufffdsend command");
					receiveThread.notify();
				}

				sendThread.join(1000);
				sendThread = null;
			}

			if (receiveThread != null && receiveThread.isAlive()) {
				receiveThread.join(1000);
				receiveThread = null;
			}

			Log.v("ClientWoker", "cease mConnectThread");
			// Interrupts a connect thread still blocked in open and waits 100 ms for it.
			if (connectThread != null && connectThread.isAlive()) {
				connectThread.interrupt();
				connectThread.join(100);
				connectThread = null;
			}

		} catch (InterruptedException ex) {
			ex.printStackTrace();
		}

		Log.v("ClientWoker", "cease -");
		return 0;
	}

	abstract public boolean isValid(int code, int lastCode);

	/**
	 * 是否忽略本次返回，忽略时不重发指令而继续等待回复；默认不忽略
	 * 
	 * @param code 当前发送的指令
	 * @param lastCode 最近一次收到的返回指令
	 * @return 需要忽略时返回true
	 */
	public boolean isIgnore(int code, int lastCode) {

		return false;
	}

	abstract public byte[] pack(Command command);

	abstract public Reply[] unpack(int command, byte[] data);

	/**
	 * 接收到数据之后的具体执行方法
	 * 
	 * @param reply 收到的返回
	 * @return 0成功，-1未连接，-2返回为空
	 */
	protected int dispatchReply(Reply reply) {

		// Returns -1 until startThreads has created the send thread, so replies before connection
		// are dropped.
		if (sendThread == null) {
			return -1;
		}

		if (reply == null) {
			return -2;
		}

		Log.v("ClientWoker", "on Recv +" + reply);

		Command command = onNextOperation(reply);
		Log.v("ClientWoker", "on Recv " + command);

		if (command != null) {
			synchronized (commandQueue) {
				// An exclusive command replaces any pending one, so only the newest exclusive
				// follow-up is kept.
				if (command.exclusive) {
					pendingQueue.clear();
					pendingQueue.add(command);
				} else {
					commandQueue.add(command);
				}
			}
			if (sendThread != null) {
				synchronized (sendThread) {
					sendThread.notify();
				}
			} else {
				return -1;
			}
		}

		if (sendThread != null) {
			// Raw-data replies (command -1) never wake the waiting sender; only unpacked replies
			// can satisfy isValid.
			if (reply.command != -1) {
				sendThread.notifyReply(reply.command);
			}
			Log.v("ClientWoker", "on Recv -" + commandQueue.size());
		} else {
			return -1;
		}

		return 0;
	}

	public abstract Command onNextOperation(Reply reply);

	public abstract int getExpiration(int code);

	public abstract void onPrevOperatrion(HashMap<String, Object> params);

	/**
	 * Only informs the subclass through onPrevOperatrion under the key "cancelRelay"; nothing is
	 * removed from the queues.
	 */
	@Override
	public int cancelRelay(int id) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("cancelRelay", id);
		onPrevOperatrion(params);
		return 0;
	}

	@Override
	public int sendRelayTo(int cmd, HashMap<String, Object> params) {
		if (!connected) {
			return -1;
		}

		byte[] bytesToSend = params == null ? null : (byte[]) params
				.get("data");

		Command command = new Command(cmd, bytesToSend);
		synchronized (commandQueue) {
			commandQueue.add(command);
		}
		synchronized (sendThread) {
			sendThread.notify();
		}

		onPrevOperatrion(params);

		return 0;
	}

	/**
	 * 将发送数据加入队列
	 */
	@Override
	public int sendTo(int cmd, HashMap<String, Object> params) {
		if (!connected) {
			return -1;
		}

		byte[] bytesToSend = params == null ? null : (byte[]) params
				.get("data");

		Command command = new Command(cmd, bytesToSend);

		synchronized (commandQueue) {
			commandQueue.add(command);
		}

		Log.i("ClientWoker", "send command  add" + command.code);
		synchronized (sendThread) {
			sendThread.notify();
		}

		onPrevOperatrion(params);
		return 0;
	}

	@Override
	public int uninit() {
		Log.v("ClientWoker", "uninit +");
		int ret = stopThreads();
		if (connection != null) {
			connection.close();
			connection = null;
		}
		if (commandQueue != null) {
			commandQueue.clear();
			commandQueue = null;
		}
		Log.v("ClientWoker", "uninit -");
		return ret;
	}
}
