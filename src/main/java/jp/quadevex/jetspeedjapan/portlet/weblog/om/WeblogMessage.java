package jp.quadevex.jetspeedjapan.portlet.weblog.om;

import java.text.DateFormat;
import java.util.Locale;

import jp.quadevex.jetspeedjapan.portlet.weblog.util.WebLogUtil;

import org.apache.commons.lang.StringUtils;
import org.apache.torque.om.Persistent;

public class WeblogMessage
    extends BaseWeblogMessage
    implements Persistent  
{
	// returns the date of posting in a readable format localized to the 
	// passed Locale (lc)
	public String getFormattedPostedDate(Locale lc)
	{
		// A new formatter is made on each call, since DateFormat instances are not thread-safe; a
		// null posted date makes format throw.
		DateFormat df = DateFormat.getDateTimeInstance(
			DateFormat.LONG, 
			DateFormat.LONG, 
			lc);
		return df.format(getPostedDate());
	}
    
	// returns the title for this message, with any HTML formatting done
	public String getFormattedTitle()
	{
		String title;
		// The format type must not be null, or equals throws. HTML content is decoded as stored;
		// other content is escaped as plain text.
		if(getMessageFormatType().equals(WebLogUtil.HTML))
		{
			title = WebLogUtil.decodeForDatabase(getTitle());	
		}
		else
		{
			title = escapeHtml(getTitle());
		}
		return title;
	}
    
	// returns the message for this message, with any HTML formatting done
	public String getFormattedMessage()
	{
		String msg;
		if(getMessageFormatType().equals(WebLogUtil.HTML))
		{
			msg = WebLogUtil.decodeForDatabase(getMessage());	
		}
		else
		{
			msg = escapeHtml(getMessage());
			// Newlines become <br /> only after escaping, so the inserted tags are not escaped
			// themselves.
			msg = StringUtils.replace(msg,"\n","<br />");
		}
		return msg;
	}    

	// converts the markup characters of plain text into HTML entities
	private static String escapeHtml(String text)
	{
		// The "&" must be replaced first, or the ampersands of the later entities would be escaped
		// a second time; for example "<" would become "&amp;lt;".
		String s = StringUtils.replace(text, "&", "&amp;");
		s = StringUtils.replace(s, "<", "&lt;");
		s = StringUtils.replace(s, ">", "&gt;");
		s = StringUtils.replace(s, "\"", "&quot;");
		s = StringUtils.replace(s, "'", "&#39;");
		return s;
	}
}
