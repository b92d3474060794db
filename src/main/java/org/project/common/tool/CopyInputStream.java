package org.project.common.tool;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Вспомогательный класс, для клонирования InputStream.
 * Необходим для того, чтобы читать поток более одного раза.
 * 
 */
public class CopyInputStream {
	private ByteArrayOutputStream buffer = new ByteArrayOutputStream();
	private InputStream source;
	
	/**
	 * Конструктор
	 * @param source
	 * @throws IOException
	 */
	public CopyInputStream(InputStream source) throws IOException{
		this.source = source;
		readSource();
	}
	
	/**
	 * Чтение исходного потока в буфер
	 * @return
	 * @throws IOException
	 */
	private int readSource() throws IOException{
		int len = 0;
		byte[] data = new byte[256];
		while(true){
			int count = source.read(data);
			if(-1 == count)
				break;
			len += data.length;
			buffer.write(data, 0, count);
		}
		return len;
	}
	
	/**
	 * Получение копии исходного потока
	 * @return
	 */
	public InputStream getCopy(){
		return new ByteArrayInputStream(buffer.toByteArray());
	}
	
}
