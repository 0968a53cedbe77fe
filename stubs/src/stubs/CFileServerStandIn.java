// Stand-in for the file server of the web client (the real server cannot be had here): serves ROOT over HTTP on 127.0.0.1.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CFileServerStandIn
{
	private final String m_sRoot;
	private final String m_sSessionID;
	private final HttpServer m_rServer;
	private final ExecutorService m_rExecutor = Executors.newFixedThreadPool(4);

	public CFileServerStandIn(String sRoot, int nPort, String sSessionID) throws IOException
	{
		m_sRoot = new File(sRoot).getCanonicalPath();
		m_sSessionID = sSessionID;
		m_rServer = HttpServer.create(new InetSocketAddress("127.0.0.1", nPort), 0);
		m_rServer.createContext("/", this::OnRequest);
		m_rServer.setExecutor(m_rExecutor);
		m_rServer.start();
	}

	public int GetPort()
	{
		return m_rServer.getAddress().getPort();
	}

	public void Stop()
	{
		m_rServer.stop(0);
		m_rExecutor.shutdownNow();
	}

	private void OnRequest(HttpExchange rExchange) throws IOException
	{
		try (rExchange)
		{
			Map<String, String> mapParams = new HashMap<>();
			String sQuery = rExchange.getRequestURI().getRawQuery();
			for (String sPair : sQuery == null ? new String[0] : sQuery.split("&"))
			{
				int nEq = sPair.indexOf('=');
				if (nEq > 0)
					mapParams.put(sPair.substring(0, nEq), URLDecoder.decode(sPair.substring(nEq + 1), StandardCharsets.UTF_8));
			}
			if (!m_sSessionID.equals(mapParams.get("SessionID")))
			{
				SendError(rExchange, 401, 1);
				return;
			}
			String sPath = mapParams.getOrDefault("Path", "");
			boolean bServer = sPath.startsWith("/");
			String sBase = bServer ? m_sRoot : new File(System.getProperty("stubs.files", "stubs/files")).getCanonicalPath();
			File fFile = new File(sBase, sPath).getCanonicalFile();
			if (!fFile.getPath().equals(sBase) && !fFile.getPath().startsWith(sBase.endsWith(File.separator) ? sBase : sBase + File.separator))
			{
				SendError(rExchange, 403, 3);
				return;
			}
			switch (mapParams.getOrDefault("Command", ""))
			{
			case "Download":
				if (!fFile.isFile())
				{
					SendError(rExchange, 404, 2);
					return;
				}
				Send(rExchange, Files.readAllBytes(fFile.toPath()));
				break;
			case "Upload":
				if (!bServer)
				{
					SendError(rExchange, 403, 3);
					return;
				}
				byte[] abData = rExchange.getRequestBody().readAllBytes();
				try
				{
					fFile.getParentFile().mkdirs();
					Files.write(fFile.toPath(), abData);
				}
				catch (IOException e)
				{
					SendError(rExchange, 500, 5);
					return;
				}
				Send(rExchange, new byte[0]);
				break;
			case "Delete":
				if (!bServer || fFile.getPath().equals(sBase))
				{
					SendError(rExchange, 403, 3);
					return;
				}
				if (!fFile.exists())
				{
					SendError(rExchange, 404, 2);
					return;
				}
				if (!DeleteTree(fFile))
				{
					SendError(rExchange, 500, 6);
					return;
				}
				Send(rExchange, new byte[0]);
				break;
			case "List":
				File[] afFiles = fFile.listFiles();
				if (afFiles == null)
				{
					SendError(rExchange, 404, 2);
					return;
				}
				Arrays.sort(afFiles);
				StringBuilder sbList = new StringBuilder();
				for (File fEntry : afFiles)
					sbList.append(fEntry.getName()).append('\t').append(fEntry.isDirectory() ? 0 : fEntry.length()).append('\t')
						.append(fEntry.lastModified()).append('\t').append(fEntry.isDirectory() ? 1 : 0).append('\n');
				Send(rExchange, sbList.toString().getBytes(StandardCharsets.UTF_8));
				break;
			default:
				SendError(rExchange, 400, 4);
			}
		}
	}

	private static boolean DeleteTree(File fFile)
	{
		File[] afFiles = fFile.isDirectory() && !Files.isSymbolicLink(fFile.toPath()) ? fFile.listFiles() : null;
		boolean bOk = true;
		if (afFiles != null)
			for (File fChild : afFiles)
				bOk &= DeleteTree(fChild);
		return fFile.delete() && bOk;
	}

	private static void Send(HttpExchange rExchange, byte[] abData) throws IOException
	{
		rExchange.sendResponseHeaders(200, abData.length == 0 ? -1 : abData.length);
		try (OutputStream rOut = rExchange.getResponseBody())
		{
			rOut.write(abData);
		}
	}

	private static void SendError(HttpExchange rExchange, int nCode, int nError) throws IOException
	{
		rExchange.getRequestBody().transferTo(OutputStream.nullOutputStream());
		rExchange.getResponseHeaders().set("X-SU-Error", Integer.toString(nError));
		rExchange.sendResponseHeaders(nCode, -1);
	}

	public static void main(String[] asArgs) throws IOException
	{
		CFileServerStandIn rServer = new CFileServerStandIn(asArgs[0], Integer.parseInt(asArgs[1]), asArgs[2]);
		System.out.println("CFileServerStandIn listening on 127.0.0.1:" + rServer.GetPort());
	}
}
