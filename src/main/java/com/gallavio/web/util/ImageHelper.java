package com.gallavio.web.util;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

public class ImageHelper {
	/** Cuts the w by h rectangle at x,y out of the image at srcPath and writes it to destPath in formatName. */
	public static void cutImageType(String formatName, String srcPath, String destPath, int x, int y, int w, int h) throws IOException {
		BufferedImage src = read(srcPath);
		BufferedImage cut = src.getSubimage(x, y, Math.min(w, src.getWidth() - x), Math.min(h, src.getHeight() - y));
		write(copy(cut, cut.getWidth(), cut.getHeight()), formatName, destPath);
	}

	/** Scales the image at srcPath to width by height and writes it to destPath, in the format of its extension. */
	public static void zoomImage(String srcPath, String destPath, int width, int height) throws IOException {
		write(copy(read(srcPath), width, height), destPath.substring(destPath.lastIndexOf('.') + 1), destPath);
	}

	private static BufferedImage read(String path) throws IOException {
		BufferedImage image = ImageIO.read(new File(path));
		if (image == null) {
			throw new IOException("not an image: " + path);
		}
		return image;
	}

	private static BufferedImage copy(BufferedImage src, int width, int height) {
		BufferedImage out = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = out.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		g.drawImage(src, 0, 0, width, height, null);
		g.dispose();
		return out;
	}

	private static void write(BufferedImage image, String formatName, String destPath) throws IOException {
		if (!ImageIO.write(image, formatName, new File(destPath))) {
			throw new IOException("no writer for " + formatName);
		}
	}
}
