/*
 * Copies the values, adds the ticket and drops nulls. It then sorts them, joins them and returns
 * the SHA-1 digest as uppercase hex.
 */
package com.jalravio.sc.module.txLive;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 刷脸接口签名: 参数值与 ticket 按字典序排序后拼接, 取 SHA-1 (40 位大写十六进制)
 */
public class SignUseCase {

    public static String sign(List<String> values, String ticket) {
        List<String> list = new ArrayList<>(values);
        list.add(ticket);
        // Nulls are removed before sorting, because comparing against a null String throws.
        list.removeAll(Collections.singleton(null));
        Collections.sort(list);
        StringBuilder sb = new StringBuilder();
        for (String s : list) {
            sb.append(s);
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(sb.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Each byte becomes two hex digits, so the 20-byte digest gives 40 characters. For
                // example, values ["b", "a"] with ticket "c" hash the string "abc".
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
