/*
 * Stand-in for NetKernel's kernel and HTTP client, and the Twitter API, with statuses in memory.
 * main is the start: each argument a request, its first word the activeType, the rest the message.
 */
package org.netkernel.layer0.nkf;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPathFactory;

import org.netkernel.layer0.representation.IHDSNode;
import org.teldafen.twitter.endpoint.TwitterAccessor;
import org.w3c.dom.Document;

public class INKFRequestContext
{
	public static final Map<String, Object> states = new HashMap<>();
	private static final LinkedList<String> statuses = new LinkedList<>();
	private static int lastState;
	private final INKFRequest request;
	public Object representation;
	public String mimeType;

	public INKFRequestContext(INKFRequest request)
	{
		this.request = request;
	}

	public static void main(String[] args) throws Exception
	{
		for (String arg : args)
		{
			String[] words = arg.split(" ", 2);
			INKFRequest request = new INKFRequest();
			request.addArgument("activeType", words[0]);
			request.addArgumentByValue("message", words.length > 1 ? words[1] : "");
			INKFRequestContext context = new INKFRequestContext(request);
			new TwitterAccessor().onSource(context);
			System.out.println(context.mimeType + "\n" + context.representation);
		}
	}

	public INKFRequest getThisRequest()
	{
		return request;
	}

	/**
	 * Identifiers other than arg: ones are read as classpath resources after dropping their first
	 * four characters, not resolved through an address space as in NetKernel.
	 */
	public <T> T source(String identifier, Class<T> type) throws Exception
	{
		if (identifier.startsWith("arg:"))
		{
			Object value = request.arguments.get(identifier.substring(4));
			return value instanceof String ? source((String) value, type) : type.cast(value);
		}
		Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(getClass().getResourceAsStream(identifier.substring(4)));
		return type.cast((IHDSNode) xpath -> XPathFactory.newInstance().newXPath().evaluate(xpath, document));
	}

	/**
	 * The identifier is ignored here, unlike NetKernel, where it names the resource the request is
	 * sent to.
	 */
	public INKFRequest createRequest(String identifier)
	{
		return new INKFRequest();
	}

	public Object issueRequest(INKFRequest r) throws Exception
	{
		if (r.verb == INKFRequest.VERB_NEW)
		{
			String state = "httpState:" + ++lastState;
			states.put(state, r.arguments.get("credentials"));
			return state;
		}
		String user = (String) ((IHDSNode) states.get(r.getArgumentValue("state"))).getFirstValue("/httpCredentials/username");
		String[] url = r.getArgumentValue("url").split("\\?status=");
		List<String> answer = statuses;
		if (url.length > 1)
		{
			statuses.addFirst(user + ": " + URLDecoder.decode(url[1], "UTF-8"));
			answer = statuses.subList(0, 1);
		}
		boolean json = url[0].endsWith(".json");
		return answer.stream().map(s -> json ? '"' + s.replace("\\", "\\\\").replace("\"", "\\\"") + '"' : "<status>" + s.replace("&", "&amp;").replace("<", "&lt;") + "</status>")
			.collect(Collectors.joining(json ? "," : "", json ? "[" : "<statuses>", json ? "]" : "</statuses>"));
	}

	public INKFResponse createResponseFrom(Object representation)
	{
		this.representation = representation;
		return mimeType -> this.mimeType = mimeType;
	}

	/**
	 * This only removes an entry from the static map, instead of issuing a DELETE request as
	 * NetKernel does.
	 */
	public void delete(String identifier)
	{
		states.remove(identifier);
	}
}
