// Stand-in for the B4A runtime's SMTP object (on angus-mail): written from its callers in this app.
package anywheresoftware.b4a.net;

import java.util.ArrayList;
import java.util.Properties;

import jakarta.mail.Message;
import jakarta.mail.Session;
import jakarta.mail.Transport;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeBodyPart;
import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;

public class SMTPWrapper {
	private String server, user, password, eventName, sender;
	private int port;
	private boolean useSSL;
	private List to;
	private String subject = "", body = "";
	private final ArrayList<java.io.File> attachments = new ArrayList<java.io.File>();

	public void Initialize(String server, int port, String user, String password, String eventName) {
		this.server = server;
		this.port = port;
		this.user = user;
		this.password = password;
		this.eventName = eventName;
		this.sender = user;
		to = new List();
		to.Initialize();
	}
	public List getTo() {
		return to;
	}
	public void setTo(List to) {
		this.to = to;
	}
	public void setSender(String sender) {
		this.sender = sender;
	}
	public void setSubject(String subject) {
		this.subject = subject;
	}
	public void setBody(String body) {
		this.body = body;
	}
	public void setUseSSL(boolean useSSL) {
		this.useSSL = useSSL;
	}
	public void AddAttachment(String dir, String file) {
		attachments.add(new java.io.File(dir, file));
	}
	/**
	 * To, subject, body and attachments stay set after sending here, while B4A's SMTP clears the
	 * message fields after Send; B4A's Send also returns a sender-filter object for Wait For, this
	 * one returns nothing.
	 */
	public void Send(final BA ba) {
		new Thread(() -> {
			boolean success;
			try {
				Properties props = new Properties();
				props.put("mail.smtp.host", server);
				props.put("mail.smtp.port", String.valueOf(port));
				props.put("mail.smtp.auth", String.valueOf(user.length() > 0));
				props.put("mail.smtp.ssl.enable", String.valueOf(useSSL));
				props.put("mail.smtp.connectiontimeout", "30000");
				props.put("mail.smtp.timeout", "30000");
				MimeMessage msg = new MimeMessage(Session.getInstance(props));
				msg.setFrom(new InternetAddress(sender));
				for (Object address : to.getObject())
					msg.addRecipient(Message.RecipientType.TO, new InternetAddress((String) address));
				msg.setSubject(subject, "UTF-8");
				if (attachments.isEmpty()) {
					msg.setText(body, "UTF-8");
				} else {
					MimeMultipart multipart = new MimeMultipart();
					MimeBodyPart text = new MimeBodyPart();
					text.setText(body, "UTF-8");
					multipart.addBodyPart(text);
					for (java.io.File f : attachments) {
						MimeBodyPart part = new MimeBodyPart();
						part.attachFile(f);
						multipart.addBodyPart(part);
					}
					msg.setContent(multipart);
				}
				if (user.length() > 0)
					Transport.send(msg, user, password);
				else
					Transport.send(msg);
				success = true;
			} catch (Exception e) {
				success = false;
				ba.setLastException(e);
			}
			ba.raiseEventFromDifferentThread(this, eventName + "_MessageSent", success);
		}, "smtp").start();
	}
}
