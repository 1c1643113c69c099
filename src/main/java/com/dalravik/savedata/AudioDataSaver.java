/*
 * Saves collected data as text into a new timestamped file, one per instance, when the
 * configuration asks for recording waves. The constructor reads that setting, picks a name suffix
 * from the measure type and calls createFileToMemory. createFileToMemory tries mounted external
 * storage first, then writable folders beside it, then folders named like "disk", and opens a
 * buffered stream on the file it picks. Callers then check isFileCreated, append text with write,
 * and call close to flush and release the stream.
 */
package com.dalravik.savedata;

import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import com.dalravik.common.AudioConfigurations;
import com.dalravik.common.AudioUtils;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AudioDataSaver implements SaveFileInterface{

	private final String TAG = "AudioDataSaver";
	private String mobileTypeName = "";   ///保存录音pcm文件的文件名称（使用的手机型号）
	/**
	 * Static, so every instance shares it. It is set only when the measure type matches one of the
	 * two names below; otherwise it keeps an earlier value or stays null.
	 */
	private static String fileName;         ///保存录音pcm文件名后缀
	/**
	 * Held only for callers through the getter and setter; write does not update it.
	 */
	private int writedNumbers = 0;        ///表示写入的总共的数据量
	private boolean fileCreated = false;   ///表示写入数据的文件，是否已经被创建
	/**
	 * Buffered stream to the chosen file. It stays null when no location was found or opening
	 * failed, and then write and close do nothing.
	 */
	private DataOutputStream dos = null;
	
	private boolean shouldCreateFile = false;  ///表示该类，是否应该将收集到的数据保存到文件
	
	/**
	 * @description: 根据配置决定是否创建保存数据的文件
	 * */
	public AudioDataSaver()
	{
		mobileTypeName = getMobileTyprName();
		// Without this flag no file is made, and isFileCreated stays false.
		shouldCreateFile = AudioConfigurations.isRecordWavesToSD();
		if(shouldCreateFile) {
			if("EarTemperatureMachine".equals(AudioConfigurations.getMeasureType()))
				fileName = "_ETM";
			else if("BloodSugarMachine".equals(AudioConfigurations.getMeasureType()))
				fileName = "_BSM";
			createFileToMemory();
		}
	}

	/**
	 * @description: 获取手机型号，用于生成文件名
	 * 
	 * @return 手机型号
	 * */
	private String getMobileTyprName()
	{
		return android.os.Build.MODEL;
	}
	
    /**
     * @introduction 获取内部存储空间
     * @return long剩余空间量，单位为字节B
     */
    private long getAvailableInternalMemorySize() {
        // Free bytes on the data partition are available blocks times block size. For example,
        // 50,000 blocks of 4096 bytes give 204,800,000, which passes the 100,000,000 test in
        // createFileToMemory.
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return availableBlocks * blockSize;
    }

	/**
	 * @description: 创建保存数据的文件并打开输出流
	 * */
	private void createFileToMemory()
    {
        try {
            File audioFile = null;
            String buildModel = mobileTypeName;
            // Spaces and hyphens become underscores, so model "AB-12 C" with suffix "_ETM" gives
            // "AB_12_C_<MM_dd_HH_mm_ss>_ETM.txt". The local fileName hides the static suffix,
            // hence AudioDataSaver.fileName below.
            buildModel = buildModel.replaceAll(" ", "_");
            buildModel = buildModel.replaceAll("-", "_");
            String fileName = buildModel + "_" + getCurrentTime() + AudioDataSaver.fileName + ".txt";

            /** 首先判断SDCard是否存在，若存在则存储在SDCard上 **/
            // 通过Environment.getExternalStorageDirectory获取外部存储目录，即SDCARD
            File sdcardDir = Environment.getExternalStorageDirectory();
            String sdStatus = Environment.getExternalStorageState();
            // Location order is mounted external storage first. Otherwise, and only with more than
            // 100,000,000 free bytes, a writable sibling folder whose name contains sdcard or
            // internal, then a writable folder containing disk beside the system root.
            if (sdStatus.equals(Environment.MEDIA_MOUNTED)) // 判断sd卡是否存在
                {
                //在SD卡上创建创建myTest目录
                File BuildDir = new File(sdcardDir, "/myTest/data");
                //判断myTest目录是否已经存在，若不存在则创建文件夹
                if (!BuildDir.exists()) {
                    BuildDir.mkdirs();
                }
                //在myTest目录下创建文件
                audioFile = new File(BuildDir, fileName);
            }

            /** 先判断内部存储空间，是否有内部存储空间(sdcard目录下)，若存在则保存在这里，不存在再找不要有disk目录存在，若存在，且可写入，则保存到这里 **/
            else if (getAvailableInternalMemorySize() > 100000000) {
                boolean isCreated = false;
                File sdcard = Environment.getExternalStorageDirectory().getParentFile();
	            // list() returns null for an unreadable folder; the loop condition guards against
	            // that.
	            String[] sdcardList = sdcard.list();///写sdcard，不可以直接获取，用sdcard的上级目录获取
	            for (int i = 0; sdcardList != null && i < sdcardList.length; i++) {
	                // The first writable match wins, and break stops the scan.
	                if (sdcardList[i].contains("sdcard") || sdcardList[i].contains("internal")) {
	                    File f = new File(sdcard, "/" + sdcardList[i]);
	                    if (f.canWrite()) {
	                    	File BuildDir = new File(f, "/myTest/data");
	                        //判断myTest目录是否已经存在，若不存在则创建文件夹
	                        if (!BuildDir.exists()) {
	                            BuildDir.mkdirs();
	                        }
	                        //在myTest目录下创建文件
	                        audioFile = new File(BuildDir, fileName);
	                        isCreated = true;
	                        break;
	                    }
	                }
	            }
	            //如果内部存储空间不存在或不能写入文件，则，看有没有disk目录存在
	            if (!isCreated) {
	                // Reached only when no sdcard or internal folder was writable. audioFile stays
	                // null if no disk folder is writable either.
	                File rootDir = Environment.getRootDirectory().getParentFile();
	                String[] rootDirList = rootDir.list();
	                for (int i = 0; rootDirList != null && i < rootDirList.length; i++) {
	                    if (rootDirList[i].contains("disk")) {
	                        File f = new File(rootDir, "/" + rootDirList[i]);
	                        // 这里操作权限的问题
	                        if (f.canWrite()) {
	                        	File BuildDir = new File(f, "/myTest/data");
		                        //判断myTest目录是否已经存在，若不存在则创建文件夹
		                        if (!BuildDir.exists()) {
		                            BuildDir.mkdirs();
		                        }
		                        //在myTest目录下创建文件
		                        audioFile = new File(BuildDir, fileName);
	                            break;
	                        }
	                    }
	                }
	            }
            } else {
                fileCreated = false;
            }
            if (audioFile != null) {
                // FileOutputStream is opened without append mode, so an existing file with the
                // same name is replaced.
                dos = new DataOutputStream(
                        new BufferedOutputStream(new FileOutputStream(audioFile)));
                fileCreated = true;
                AudioUtils.printInfo(TAG, "create file: /myTest/data/" + fileName);
            } else {
                fileCreated = false;
            }
        } catch (IOException e) {///说明文件没有写入数据保存的文件或路径
            fileCreated = false;
            e.printStackTrace();
        }
    }

	/**
	 * @description: 获取当前时间，精确到秒，以便生成文件的时间名称
	 * 
	 * @return
	 * 		String返回的是当前的时间
	 * */
	private String getCurrentTime() {//取得当前时间String类型
		// Precision is one second, and the pattern has no year.
		SimpleDateFormat formatter = new SimpleDateFormat("MM_dd_HH_mm_ss");
		Date curDate = new Date(System.currentTimeMillis());
		String str = formatter.format(curDate);
		return str;
	}

	@Override
	public boolean isFileCreated() {
		// True only when recording was configured and the stream actually opened.
		return shouldCreateFile && fileCreated;
	}

	@Override
	public void write(String contentBytes) {
		if(dos != null)
		{
			try {
				// String.getBytes uses the platform default charset. Write errors are printed and
				// dropped.
				dos.write(contentBytes.getBytes());///写入要保存的数据
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void close() {
		if(dos != null)
		{
			try {
				// The nested try makes close run even when flush throws. dos is not cleared
				// afterwards, so a later write hits the closed stream and only prints its
				// IOException.
				try {
					dos.flush();
				} finally {
					dos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public int getWritedNumbers() {
		return writedNumbers;
	}
	
	@Override
	public void setWritedNumbers(int number) {
		writedNumbers = number;
	}
    
}
