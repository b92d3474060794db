/*
 * Gathers stream, download and connectivity helpers. convertStreamToString decodes a stream as
 * UTF-8 into a String and closes the stream. downloadFile copies a URL's body into tempPath and
 * moves it onto savePath only after the copy finishes, deleting the temp file on any exception.
 * The two isNetworkAvailable overloads report whether any network the ConnectivityManager lists is
 * connected, and turn every exception into false.
 */
package org.project.common.tool;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.net.URLConnection;

public class Networks
	{
	
		public static String convertStreamToString(InputStream is) throws IOException
        {
	        // A null stream yields an empty string rather than an exception.
	        if (is != null) 
	        {
	        	char[] buffer = new char[0x4000];
	        	
	            Writer writer = new StringWriter();

	            try 
	            {
	                // The reader buffers up to 65535 chars, and each read pulls at most 0x4000
	                // (16384) chars into buffer.
	                Reader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"), 65535);
	                
	                int n;
	                
	                while ((n = reader.read(buffer)) != -1) 
	                {
	                    writer.write(buffer, 0, n);
	                }
	            } 
	            finally 
	            {
	                // Closing in finally releases the caller's stream even when a read throws, so
	                // the caller must not reuse it.
	                is.close();
	            }
	            
	            return writer.toString();
	        } 
	        else 
	        {        
	            return "";
	        }
        }
		
		public static boolean downloadFile(String fileUrl, String savePath, String tempPath)
		{
			Loger.LogW(Networks.class, "Download files " + fileUrl + " to " + savePath);
			
	    	try 
	    	{
	            URL url = new URL(fileUrl);
	            URLConnection ucon = url.openConnection();
	            ucon.connect();
	            
	            ucon.getContentLength();

	            // The body is read through url.openStream(), which opens its own connection; ucon
	            // is only connected and never read.
	            InputStream is = new BufferedInputStream(url.openStream());
	            
	            // Writing to tempPath first means savePath never holds a partly written file.
	            OutputStream os = new FileOutputStream(tempPath);
	            
	            byte data[] = new byte[2048];
	            long total = 0;
	            
	            int count;
	            
	            while ((count = is.read(data)) != -1) 
	            {
	                total += count;
	                
	                os.write(data, 0, count);
	            }
	            
	            os.flush();
	            os.close();
	            is.close();
	    	} 
	    	catch (Exception e) 
	    	{
	    		Loger.Print(e);
	    		
	    		// Any exception, from URL parsing through the final write, removes the partial
	    		// temp file and reports false.
	    		new File(tempPath).delete();
	    		
	    		return false;
	    	}
	    	
	    	// The result is the rename's outcome, so a finished download still returns false if
	    	// the move fails.
	    	return new File(tempPath).renameTo(new File(savePath));
		}
		
	    public static boolean isNetworkAvailable(Context context) 
	    {
   		 	try
   		 	{
   		 		ConnectivityManager cn=(ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
   		 		
   		 		if(cn==null)
   		 		{
   		 			return false;
   		 		}
   		 		else
   		 		{
   		 			// Returns true as soon as one listed network reports connected; an empty or
   		 			// null list gives false.
   		 			NetworkInfo []netInfo=cn.getAllNetworkInfo();
   		 			
   		 			if (netInfo!=null)
   		 				for (int i=0; i<netInfo.length; i++) 
   		 					if (netInfo[i].isConnected()) 
   		 						return true;
   		 			
   		 			return false;
   		 		}
   		 	}
   		 	catch (Exception e)
   		 	{
   		 		Loger.Print(e);
   		 		
   		 		return false;
   		 	}
	    }
   	 
	    public static boolean isNetworkAvailable(WeakReference<Context> context) 
	    {
   		 	try
   		 	{
   		 		// A null reference gives false. A reference whose Context was cleared makes get()
   		 		// return null, and the resulting exception is caught and also gives false.
   		 		if (context != null)
   		 		{
   		 			ConnectivityManager cn = (ConnectivityManager) context.get().getSystemService(Context.CONNECTIVITY_SERVICE);
   		 		
   		 			if(cn == null)
   		 			{
   		 				return false;
   		 			}
   		 			else
   		 			{
   		 				NetworkInfo [] netInfo=cn.getAllNetworkInfo();
   		 			
   		 				if (netInfo != null)
   		 				{
   		 					for (int i = 0; i < netInfo.length; i++) 
   		 					{
   		 						if (netInfo[i].isConnected()) 
   		 						{
   		 							return true;
   		 						}
   		 					}
   		 				}
   		 			
   		 				return false;
   		 			}
   		 		}
   		 		else
   		 		{
   		 			return false;
   		 		}
   		 	}
   		 	catch (Exception e)
   		 	{
   		 		Loger.Print(e);
   		 		
   		 		return false;
   		 	}
	    }
}
