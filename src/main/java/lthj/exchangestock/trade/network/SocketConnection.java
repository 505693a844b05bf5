/*
 * Keeps one process-wide TCP socket that is created lazily and reused between requests.
 * getInstance hands out a single shared object whose timeout is fixed on first creation. connect
 * opens the static socket only when it has not been connected yet. sendAndReceive writes a packet
 * and returns a stream over the socket's input for the caller to read. close discards the socket
 * so that the next connect builds a new one.
 */
package lthj.exchangestock.trade.network;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

import lthj.exchangestock.trade.exception.ResponseException;

public class SocketConnection {
    private static Socket socket;
    private boolean connected = false;
    private static SocketConnection instance;
    protected final int timeoutMillis;

    private SocketConnection(int timeoutMillis)
    {
        super();
        this.timeoutMillis = timeoutMillis;
    }

    /**
     * The first call fixes the timeout: getInstance(5000) then getInstance(10000) returns the same
     * object with 5000 ms.
     */
    public static SocketConnection getInstance( int timeoutMillis){
        if(instance ==null){
            instance = new SocketConnection(timeoutMillis);
        }
        return instance;
    }

    public  Socket connect(final String host, final int port) throws IOException
            {
                // The socket is static and shared; it is null at first and after close().
                if(socket==null){
                   socket = new Socket();
                }
                // isConnected() stays true once a connect succeeds, so this branch runs only for a
                // fresh socket and reconnecting needs close() first.
                if (!socket.isConnected()){
                    InetAddress addr =  InetAddress.getByName(host);
                    InetSocketAddress address = new InetSocketAddress(addr, port);
                    try {
                        socket.connect(address, timeoutMillis);
                    } catch (IOException e) {
                        // A failed connect discards the socket so the next call starts with a new
                        // one.
                        close();
                        throw e;
                    }
                    // The same timeout bounds reads, so a read on the returned stream throws
                    // SocketTimeoutException after timeoutMillis with no data.
                    socket.setSoTimeout(timeoutMillis);
                    socket.setKeepAlive(true);
                }
                return  socket;
        }


    public  DataInputStream sendAndReceive(final byte[] args, final String host, final int port)
            throws IOException, ResponseException {
            final Socket sock = connect(host, port);
            // With null args nothing is sent and null is returned, though the connection is still
            // opened.
            if (sock != null && args!= null) {
                OutputStream outputStream = sock.getOutputStream();
                outputStream.write(args);
                outputStream.flush();
                DataInputStream responseStream = new DataInputStream(socket.getInputStream());
                if(responseStream == null){
                    throw new ResponseException("ResposeCode:socket");
                }
                // The caller reads the reply from this stream; closing it would close the shared
                // socket.
                return responseStream;
            } else {
                return null;
            }
    }

    public void close(){
        if(socket!=null) {
            try {
                // Close errors are ignored, and the finally always clears the field so connect()
                // creates a new socket.
                socket.close();
            } catch (IOException e){
            }finally{
                socket =null;
            }
        }
    }
}
