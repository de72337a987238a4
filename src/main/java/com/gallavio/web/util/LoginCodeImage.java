/*
 * Makes a new login code for each GET and serves it as an 80 by 30 PNG. The code goes into the
 * session under SessionUtil.LOGIN_CODE before the picture is drawn, so each request replaces the
 * session's earlier code with the one now shown.
 */
package com.gallavio.web.util;

import com.gallavio.util.SessionUtil;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.security.SecureRandom;

import javax.imageio.ImageIO;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The picture of the login code: a new four-character code for the session, which the login checks
 * through SessionUtil.getLoginCode.
 */
public class LoginCodeImage extends HttpServlet {
	/**
	 * 32 characters, without I, O, 0 or 1, so nextInt(32) picks each one with equal chance.
	 */
	private static final String CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
	/**
	 * One generator per servlet instance, shared by concurrent requests; SecureRandom is
	 * thread-safe.
	 */
	private final SecureRandom random = new SecureRandom();

	@Override
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
		StringBuilder code = new StringBuilder();
		for (int i = 0; i < 4; i++) {
			code.append(CHARS.charAt(random.nextInt(CHARS.length())));
		}
		// Stored before drawing, so the session already holds the new code if writing the image
		// fails later.
		request.getSession().setAttribute(SessionUtil.LOGIN_CODE, code.toString());
		BufferedImage image = new BufferedImage(80, 30, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, 80, 30);
		// Six noise lines, each colour channel below 200 so they stay visible on the white
		// background.
		for (int i = 0; i < 6; i++) {
			g.setColor(new Color(random.nextInt(200), random.nextInt(200), random.nextInt(200)));
			g.drawLine(random.nextInt(80), random.nextInt(30), random.nextInt(80), random.nextInt(30));
		}
		g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 20));
		for (int i = 0; i < 4; i++) {
			// Channels below 120 keep the text darker than the noise. x lands at 8, 25, 42 and 59,
			// and the baseline at 20 to 24.
			g.setColor(new Color(random.nextInt(120), random.nextInt(120), random.nextInt(120)));
			g.drawString(String.valueOf(code.charAt(i)), 8 + i * 17, 22 + random.nextInt(5) - 2);
		}
		g.dispose();
		response.setContentType("image/png");
		// Keeps the browser from caching the picture, so each load gets the image of the current
		// code.
		response.setHeader("Cache-Control", "no-cache");
		ImageIO.write(image, "png", response.getOutputStream());
	}
}
