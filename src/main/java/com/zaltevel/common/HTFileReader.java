/*
 * Opens files bundled in the app's assets and can read one whole file as text; openTextFile builds
 * on openFile.
 */
package com.zaltevel.common;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class HTFileReader 
{
	/**
	 * 读取assets文件夹里的文件
	 * @param context
	 * @param fileName
	 */
	public InputStream openFile(Context context, String fileName)
	{
		// Returns null on a null context, an empty name or an IOException. Otherwise the caller
		// owns the open stream and must close it.
		InputStream fileStream = null;
		if(context == null)
		{
			HTLog.e("HTFileReader openFile context is null");
		}
		else
		{
			if(HTUtils.isNullOrEmpty(fileName))
			{
				HTLog.e("HTFileReader openFile fileNmae is null");
			}
			else
			{
				try 
				{
					fileStream = context.getAssets().open(fileName);
				} 
				catch (IOException e) 
				{
					fileStream = null;
					e.printStackTrace();
				}
			}
		}
		return fileStream;
	}
	
	/**
	 * 读取assets中的文本信息
	 * @param context
	 * @param fileName
	 * @return
	 */
	public String openTextFile(Context context, String fileName)
	{
		// The result is null when the file cannot be opened and "" for an empty file. If reading
		// fails midway, it is whatever was read so far.
		String text = null;
		
		InputStream stream = openFile(context, fileName);
		if(stream != null)
		{
			text = "";
			
			BufferedReader bufferReader = new BufferedReader(new InputStreamReader(stream));
			String line;
			try 
			{
				while((line = bufferReader.readLine()) != null)
				{
					// readLine drops line breaks, so lines are joined with nothing between them:
					// "a\nb" yields "ab".
					text += line;
				}
			} catch (IOException e) 
			{
				e.printStackTrace();
			}
			finally
			{
				try 
				{
					// Closing the reader also closes the asset stream that openFile returned.
					bufferReader.close();
				} catch (IOException e) 
				{
					e.printStackTrace();
				}
			}
		}
		return text;
	}
}
