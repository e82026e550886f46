/*
 * 사진 올리기 서버의 대역(stand-in). BzPhotoHandler 가 사진 바이트를 그대로 POST /upload 로 보내면
 * (Content-Type: image/형식) 임시 폴더에 "<바이트의 sha-1>.<형식>" 파일로 저장하고
 * {"url":"http://<요청의 Host>/upload/<이름>"} 로 답한다. GET /upload/<이름> 은 저장한 파일을 돌려준다.
 * 사진이 아니거나 비어 있으면 400.
 */
package standin;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

class UploadService {
	static void register(StandInServer server) throws IOException {
		final File dir = Files.createTempDirectory("standin-photo").toFile();
		dir.deleteOnExit();
		server.http("/upload", exchange -> {
			if ("GET".equals(exchange.getRequestMethod())) {
				File file = new File(dir, new File(exchange.getRequestURI().getPath()).getName());
				if (!file.isFile()) {
					StandInServer.reply(exchange, 404, "text/plain", "no such photo".getBytes(StandardCharsets.UTF_8));
					return;
				}
				String name = file.getName();
				StandInServer.reply(exchange, 200, "image/" + name.substring(name.lastIndexOf('.') + 1), Files.readAllBytes(file.toPath()));
				return;
			}
			byte[] picture = StandInServer.readAll(exchange.getRequestBody());
			String type = exchange.getRequestHeaders().getFirst("Content-Type");
			if (!"POST".equals(exchange.getRequestMethod()) || picture.length == 0 || type == null || !type.startsWith("image/")) {
				StandInServer.reply(exchange, 400, "text/plain", "no picture".getBytes(StandardCharsets.UTF_8));
				return;
			}
			try {
				String name = String.format("%040x", new BigInteger(1, MessageDigest.getInstance("SHA-1").digest(picture)))
						+ "." + type.substring(6).replaceAll("[^a-z0-9]", "");
				File file = new File(dir, name);
				Files.write(file.toPath(), picture);
				file.deleteOnExit();
				JSONObject answer = new JSONObject().put("url", "http://" + exchange.getRequestHeaders().getFirst("Host") + "/upload/" + name);
				StandInServer.reply(exchange, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
			} catch (NoSuchAlgorithmException | JSONException e) {
				StandInServer.reply(exchange, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
			}
		});
	}
}
