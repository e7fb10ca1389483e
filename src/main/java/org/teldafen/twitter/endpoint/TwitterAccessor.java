package org.teldafen.twitter.endpoint;

import java.net.URLEncoder;

import org.netkernel.layer0.nkf.INKFRequest;
import org.netkernel.layer0.nkf.INKFRequestContext;
import org.netkernel.layer0.nkf.INKFResponse;
import org.netkernel.layer0.representation.IHDSNode;
import org.netkernel.layer0.representation.impl.HDSBuilder;
import org.netkernel.layer1.representation.IDeterminateStringRepresentation;
import org.netkernel.module.standard.endpoint.StandardAccessorImpl;

/*
 * 
 * This endpoint implements a Twitter gateway service.  At the moment it just
 * lets you retrieve the friends timeline in a variety of formats and also
 * lets a user update their status.
 * 
 */
public class TwitterAccessor extends StandardAccessorImpl
{
	private static String UPDATE_PATH  = "twitterUpdate/";
	private static String FRIENDS_PATH = "twitterFriends/";
	
	public TwitterAccessor()
	{
		declareThreadSafe();
	}

    public void onSource(INKFRequestContext context) throws Exception
    {
    	IHDSNode cfg = null;
    	// A config argument overrides the default config resource.
    	if (context.getThisRequest().argumentExists("config"))
    	{	
    		cfg = context.source("arg:config",IHDSNode.class);
    	}
    	else
    	{
    		cfg = context.source("res:/etc/TwitterConfig.xml",IHDSNode.class);
    	}
    	
    	HDSBuilder b = new HDSBuilder();
    	b.pushNode("httpCredentials");
    	b.addNode("host", "twitter.com");
    	b.addNode("username",(String)cfg.getFirstValue("/config/username"));
    	b.addNode("password",(String)cfg.getFirstValue("/config/password"));
    	b.popNode();
    	
    	IHDSNode credentials = b.getRoot();

    	INKFRequest req = context.createRequest("active:httpState");
    	// NEW verb: create the HTTP state holding the credentials
    	req.setVerb(INKFRequest.VERB_NEW);
    	req.addArgumentByValue("credentials",credentials);
    	
    	String state = (String)context.issueRequest(req);
    	
    	try
    	{
    	String type = context.getThisRequest().getArgumentValue("activeType");

    	if (type.startsWith(UPDATE_PATH))
    	{
    		// Lowercased so the mime check below matches, so "twitterUpdate/XML" gives "xml".
    		String format = type.substring(UPDATE_PATH.length()).toLowerCase();
    		
        	// The status text is URL-encoded as UTF-8 because it is sent in the query string.
        	String message = URLEncoder.encode(context.source("arg:message",IDeterminateStringRepresentation.class).getString(),"UTF-8");
        	
        	req = context.createRequest("active:httpPost");
        	req.addArgument("url", "https://twitter.com/statuses/update."+URLEncoder.encode(format,"UTF-8")+"?status="+message);
        	req.addArgument("state",state);
        	
        	Object rep = context.issueRequest(req);
        	
        	INKFResponse resp = context.createResponseFrom(rep);
        	
        	if ("xml".equals(format))
        	{
        		resp.setMimeType("text/xml");
        	}
        	else
        	{
        		resp.setMimeType("text/plain");
        	}
    	
    	}
    	else
    	{
    		// Any activeType not starting with UPDATE_PATH is taken as a friends request and must
    		// start with FRIENDS_PATH; for example "twitterFriends/RSS" gives "rss".
    		String format = type.substring(FRIENDS_PATH.length()).toLowerCase();
    		
        	req = context.createRequest("active:httpGet");
        	req.addArgument("url","https://twitter.com/statuses/friends_timeline."+URLEncoder.encode(format,"UTF-8"));
        	req.addArgument("state",state);
        	
        	Object rep = context.issueRequest(req);
        	
        	INKFResponse resp = context.createResponseFrom(rep);
        	// Only xml, atom and rss are served as text/xml; any other format is text/plain.
        	if ("xml".equals(format) || "atom".equals(format) || "rss".equals(format))
        	{
        		resp.setMimeType("text/xml");
        	}
        	else
        	{
        		resp.setMimeType("text/plain");
        	}
    	}
    	}
    	finally
    	{
    	// The HTTP state made at the start is removed once the Twitter call has returned or failed, so each
    	// request gets its own credential state and none is kept.
    	context.delete(state);
    	}
    }
    
    

}
