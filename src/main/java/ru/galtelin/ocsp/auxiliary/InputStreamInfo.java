package ru.galtelin.ocsp.auxiliary;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * Информация об ответе HttpURLConnection
 *
 */
public class InputStreamInfo {

    private InputStreamInfo(){}

    /**
     * Конструктор
     * @param connection Соединение с сервером
     * @throws Exception Ошибка при получении ответа с сервера
     */
    public InputStreamInfo(HttpURLConnection connection) throws Exception {

        InputStream responseStream = null;

        // HttpURLConnection throws IOException for HTTP error codes. The error body is then read
        // instead and the status becomes false.
        try {
            responseStream = connection.getInputStream();
            _status = true;
        }
        catch (IOException ioEx) {
            responseStream = connection.getErrorStream();
            _status = false;
        }
        // The error stream is null when the server sent no body. Only then is the response code
        // reported as an exception.
        if(responseStream == null)
            throw new Exception("Ошибка при получении данных с указанного сервера OCSP. HTTP код возврата: " + connection.getResponseCode());
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Copies the whole body one byte at a time until -1. An empty body gives an empty array,
        // not null.
        int reads = responseStream.read();

        while(reads != -1){
            baos.write(reads);
            reads = responseStream.read();
        }

        _data = baos.toByteArray();
    }

    private boolean _status = false;

    /**
     * Статус ответа: true, если ответ получен без ошибки, иначе false
     * @return Статус
     */
    public boolean getStatus(){
        return _status;
    }

    private byte[] _data = null;

    /**
     * Возвращает данные ответа либо если код статуса возврата не является успешным возвращает байты текста ошибки
     * @return byte[]
     */
    public byte[] getData(){
        return _data;
    }
}
