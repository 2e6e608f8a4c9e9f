package com.example.wysistat;

import android.content.Context;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/** A store of lines in a private file of the app: the hits not sent yet, or the cookie. */
public class Sauvegarde {

	private final String fileName;

	public Sauvegarde() {
		this("stock.txt");
	}

	public Sauvegarde(String fileName) {
		this.fileName = fileName;
	}

	public ArrayList<String> ReadStock(Context context) {
		ArrayList<String> lines = new ArrayList<>();
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.openFileInput(fileName), StandardCharsets.UTF_8))) {
			for (String line; (line = reader.readLine()) != null; ) {
				if (!line.isEmpty()) lines.add(line);
			}
		} catch (FileNotFoundException e) {
			// nothing stored yet
		} catch (Exception e) {
			e.printStackTrace();
		}
		return lines;
	}

	public void WriteStock(Context context, String line) {
		write(context, line + "\n", Context.MODE_APPEND);
	}

	public void ReadAndDelete(Context context, String line) {
		ArrayList<String> lines = ReadStock(context);
		lines.remove(line);
		StringBuilder content = new StringBuilder();
		for (String kept : lines) content.append(kept).append('\n');
		write(context, content.toString(), Context.MODE_PRIVATE);
	}

	public void WriteCookie(Context context, String content) {
		write(context, content + "\n", Context.MODE_PRIVATE);
	}

	private void write(Context context, String content, int mode) {
		try (OutputStreamWriter writer = new OutputStreamWriter(context.openFileOutput(fileName, mode), StandardCharsets.UTF_8)) {
			writer.write(content);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
