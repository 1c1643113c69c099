/*
 * Runs the audio decoder over recorded sample files. runTest decodes one fixed file, and
 * doBatchProcessing decodes each directory entry in turn. For each entry it prints every non-null
 * result's list text and the analyzer's info between banner lines, followed by a running count. A
 * new decoder is built per file, while one analyzer is shared by all files.
 */
package com.dalravik.decode;

import java.io.File;
import java.util.List;

public class Test {

	private AudioDecoder mAudioDecoder;
	private AudioResultAnalyzer mAudioResultAnalyzer;

	public Test() {
		mAudioResultAnalyzer = new AudioResultAnalyzer();
	}

	public void runTest() {
		String path="C:/Users/tester/Desktop/AudioAnalyze0507/GT_S7568_05_07_09_29_09.txt";
		File tmpfile=new File(path);
		mAudioDecoder=new AudioDecoder(tmpfile);	
		
		int type=0;//0代表Fsk，1代表OFDM
		// A type of 0 yields true, which per the comment above asks doDecode for FSK rather than
		// OFDM.
		boolean z=type==0?true:false;
		// The decoded results are discarded here, so this path only exercises the decoder itself.
		mAudioDecoder.doDecode(null, z);
	}
	
	public static void main(String[] args){	
		//创建测试类
		Test mTest=new Test();
		
		//执行单一文件测试
		mTest.runTest();
	}
	
		public void doBatchProcessing(){			
			String fileDirPath="E:/BaiduYunDownload/音频通信测试数据V0.4/026 GT-S7568-20140507";
			File fileDir = new File(fileDirPath);
			String[] fileList = fileDir.list();
			if (fileList == null) {
				return;
			}
			int count=0;
			int type=0;//0代表Fsk，1代表OFDM
			boolean z=type==0?true:false;
			// list() returns null when the directory is missing, so that case returns above.
			for (int i = 0; i < fileList.length; i++) {
					// The file is taken from listFiles() by the same position as its name in
					// fileList.
					File toDecodeFile =	fileDir.listFiles()[i];
					System.out.println("--------------------------Decode:" + fileList[i] + "--------------------------");
					//解码数据
					mAudioDecoder=new AudioDecoder(toDecodeFile);				
					List<AudioDecodeResult> tmplistAudioDecodeResult=mAudioDecoder.doDecode(null, z);				
					// A null result list prints only the banners, and null entries inside a list
					// are skipped.
					if(tmplistAudioDecodeResult!=null){
						int size=tmplistAudioDecodeResult.size();
						for(int j=0;j<size;j++){
							AudioDecodeResult tmpADR = tmplistAudioDecodeResult.get(j);
							if (tmpADR != null) {
								String showliststring = mAudioResultAnalyzer.resultListToString(tmpADR);
								String result = mAudioResultAnalyzer.analyze(tmpADR).info;
								System.out.println(showliststring);
								System.out.println(result);
							}
						}
					}	
					System.out.println("--------------------------Decode:" + fileList[i] + "--------------------------");
					System.out.println();
					count++;
					// The count is printed after every file, so the last number shown equals the
					// number of files decoded.
					System.out.println(count);
				}
			}
}
