/*
 * Keeps one result file per measure type and appends to it across runs, when the configuration
 * asks for recording results. The constructor stores the measure type as the name prefix and calls
 * createFileToMemory, which picks a myTest folder (external storage, then a sdcard or internal
 * sibling, then a disk folder). It reuses a file there whose name starts with the prefix, or else
 * names a new one, and opens it in append mode. write adds text, close flushes and closes, and
 * getRecordFile hands back the chosen file.
 */
package com.dalravik.savedata;

import android.os.Environment;
import android.os.StatFs;

import com.dalravik.common.AudioConfigurations;
import com.dalravik.common.AudioUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

public class RecordsSaver implements SaveFileInterface{
	
	private static final String TAG = "RecordsSaver";
	/**
	 * Static and shared by instances. Holds the measure type, used both as the prefix for matching
	 * existing files and as the base of a new file name.
	 */
	private static String fileName;         ///保存结果的文件名（测量类型）
	private boolean fileCreated = false;   ///表示写入数据的文件，是否已经被创建
	private int writedNumbers = 0;        ///表示写入的总共的数据量
	/**
	 * Writer over the file in append mode. It is null when no file was chosen or opening failed,
	 * which makes write and close no-ops.
	 */
	private OutputStreamWriter dos = null;
	/**
	 * Keeps the chosen File even if opening it failed; null when no folder qualified.
	 */
	private File saveFile = null;
	private boolean shouldCreateFile = false;
	
	/**
	 * @description: 根据配置决定是否创建保存结果的文件
	 * */
	public RecordsSaver()
	{
		shouldCreateFile = AudioConfigurations.isRecordResultsToSD();
		if(shouldCreateFile) {
			// Must be set before createFileToMemory, which relies on it for matching and naming.
			fileName = AudioConfigurations.getMeasureType();
			createFileToMemory();
		}
	}
	
    /**
     * @introduction 获取内部存储空间
     * @return long剩余空间量，单位为字节B
     */
    private long getAvailableInternalMemorySize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return availableBlocks * blockSize;
    }
    
	/**
	 * @description: 查找或创建保存结果的文件，并以追加方式打开
	 * */
    private void createFileToMemory() {
        File recordFile = null;
        OutputStreamWriter ds = null;
        // 通过Environment.getExternalStorageDirectory获取外部存储目录，即SDCARD
        File sdcardDir = Environment.getExternalStorageDirectory();
        String sdStatus = Environment.getExternalStorageState();
        if (sdStatus.equals(Environment.MEDIA_MOUNTED)) // 判断sd卡是否存在
        {
            //在SD卡上创建创建myTest目录
            File BuildDir = new File(sdcardDir, "/myTest/");
            //判断myTest目录是否已经存在，若不存在则创建文件夹
            if (!BuildDir.exists()) {
                BuildDir.mkdirs();
            }
            //只创建一个文件
            File[] tmpFile = BuildDir.listFiles();
            for (int i = 0; tmpFile != null && i < tmpFile.length; i++) {
                // This is a prefix match, so for type "Sugar" both "Sugar.txt" and "Sugar_old.txt"
                // qualify. The first one listed is reused, and listFiles gives no defined order.
                if (tmpFile[i].getName().startsWith(fileName)) {
                    recordFile = tmpFile[i];
                    fileCreated = true;
                    break;
                }
            }
            if (!fileCreated) {
                //在myTest目录下创建文件
                recordFile = new File(BuildDir, fileName + ".txt");

                // fileCreated here means a file was chosen; nothing exists on disk until
                // FileOutputStream opens it.
                fileCreated = true;
                AudioUtils.printInfo(TAG, "create file: /myTest/" + fileName + ".txt");
            }
        }
        /** 先判断内部存储空间，是否有内部存储空间(sdcard目录下)，若存在则保存在这里，不存在再找不要有disk目录存在，若存在，且可写入，则保存到这里 **/
        else if (getAvailableInternalMemorySize() > 100000000) {
            boolean isCreated = false;
            File sdcard = Environment.getExternalStorageDirectory().getParentFile();
            File[] sdcardList = sdcard.listFiles();
            for (int i = 0; sdcardList != null && i < sdcardList.length; i++) {
                // Only the first folder whose name contains sdcard or internal is tried, because
                // the break after the canWrite block ends the scan whether or not it was writable.
                if (sdcardList[i].getName().contains("sdcard") || sdcardList[i].getName().contains("internal")) {
                    if (sdcardList[i].canWrite()) {
                        File BuildDir = new File(sdcardList[i], "/myTest/");
                        //判断myTest目录是否已经存在，若不存在则创建文件夹
                        if (!BuildDir.exists()) {
                            BuildDir.mkdirs();
                        }
                        //只创建一个文件
                        File[] tempF = BuildDir.listFiles();
                        for (int j = 0; tempF != null && j < tempF.length; j++) {
                            if (tempF[j].getName().startsWith(fileName)) {
                                recordFile = tempF[j];
                                fileCreated = true;
                                isCreated = true;
                                break;
                            }
                        }
                        if (!fileCreated) {
                            //在myTest目录下创建文件
                            recordFile = new File(BuildDir, fileName + ".txt");
                            isCreated = true;
                            fileCreated = true;
                        }
                    }
                    break;
                }
            }
            //如果内部存储空间不存在或不能写入文件，则，看有没有disk目录存在
            if (!isCreated) {
                File rootDir = Environment.getRootDirectory().getParentFile();
                File[] rootDirList = rootDir.listFiles();
                for (int i = 0; rootDirList != null && i < rootDirList.length; i++) {
                    if (rootDirList[i].getName().contains("disk")) {
                        if (rootDirList[i].canWrite()) {
                            File BuildDir = new File(rootDirList[i], "/myTest/");
                            //判断myTest目录是否已经存在，若不存在则创建文件夹
                            if (!BuildDir.exists()) {
                                BuildDir.mkdirs();
                            }
                            //只创建一个文件
                            File[] tempF = BuildDir.listFiles();
                            for (int j = 0; tempF != null && j < tempF.length; j++) {
                                if (tempF[j].getName().startsWith(fileName)) {
                                    recordFile = tempF[j];
                                    fileCreated = true;
                                    break;
                                }
                            }
                            if (!fileCreated) {
                                //在myTest目录下创建文件
                                recordFile = new File(BuildDir, fileName + ".txt");
                                fileCreated = true;
                            }
                        }
                        // Same pattern as above: only the first folder named like disk is tried.
                        break;
                    }
                }
            }
        } else {
            fileCreated = false;
        }
        /////创建文件流打开文件
        if (recordFile != null) {
            try {
                // Append mode keeps earlier results, and the stream creates the file if it does
                // not exist.
                ds = new OutputStreamWriter(new BufferedOutputStream(new FileOutputStream(recordFile, true)));
            } catch (FileNotFoundException e) {///说明文件没有写入数据保存的文件或路径
                fileCreated = false;
                e.printStackTrace();
            }
            // On FileNotFoundException ds is still null, so dos becomes null and fileCreated has
            // been reset.
            dos = ds;
        }
        saveFile = recordFile;
    }

	@Override
	public boolean isFileCreated() {
		// True only when saving was configured and a file was chosen and opened.
		return shouldCreateFile && fileCreated;
	}

	@Override
	public void write(String contentBytes) {
		if(dos != null)
		{
			try {
				// The writer buffers and uses the platform default charset, so text reaches the
				// file only on flush or close.
				dos.write(contentBytes);///写入要保存的数据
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
				// close runs in finally even if flush fails. The writer is not cleared after
				// closing.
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
    
	/**
	 * Returns null when no location qualified.
	 */
	public java.io.File getRecordFile() {///传结果的时候，获得结果的文件
		return saveFile;
	}
}
