/*
 * Reports an error by joining an exception's formatted trace and a message, printing the result to
 * standard output and, when an applet is set, sending it to the server as a percent-encoded query
 * on a URL resolved against the applet's code base. reportError does all of this in one pass: it
 * builds the text, prints a copy with line breaks restored, then encodes the text, a user
 * identifier and two system properties into the URL and opens it, reading one byte. The strings
 * array and base64Table are both filled once in the static initializer; strings supplies the
 * console prefix, separators and fixed URL segments. The applet field is shared state: a call with
 * any mode other than -55 clears it, so later calls print without sending until it is set again.
 */
import java.applet.Applet;
import java.io.DataInputStream;
import java.net.URL;

final class ReportSender {
    /**
     * Maps an ASCII code (0-127) to a 6-bit value: 'A'-'Z' give 0-25, 'a'-'z' give 26-51, '0'-'9'
     * give 52-61, four symbols give 62 or 63, and every other slot holds -1.
     */
    static int[] base64Table;
    /**
     * When null, reportError still prints the error but returns before building a URL; when set,
     * its code base is the base the report path is resolved against.
     */
    static Applet applet;
    /**
     * Incremented at the start of every reportError call, before any early return, so it counts
     * attempts rather than reports actually sent.
     */
    static int callCount;
    /**
     * Thirteen constant pieces used by reportError: index 0 prefixes the console line, 3 is the
     * token turned into line breaks, 10 joins trace and message, 1 and 4 name the system
     * properties read, 7 and 2 are their fallbacks, and 6, 11, 5, 9, 8 and 12 are the URL segments
     * in that order.
     */
    private static final String[] strings;

    static {
        // Each entry is produced by passing its literal through stringToChars and then
        // decodeString, which XORs the characters and interns the result.
        strings = new String[]{
                decodeString(stringToChars("")),
                decodeString(stringToChars("")),
                decodeString(stringToChars("")),
                decodeString(stringToChars("")),
                decodeString(stringToChars("")),
                decodeString(stringToChars("")),
                decodeString(stringToChars("")),
                decodeString(stringToChars("")),
                decodeString(stringToChars("")),
                decodeString(stringToChars("")),
                decodeString(stringToChars("")),
                decodeString(stringToChars("")),
                decodeString(stringToChars(""))};
        try {
            // Every slot starts at -1 so a character with no mapping is told apart from the valid
            // values 0-63.
            base64Table = new int[128];
            for (int i = 0; base64Table.length > i; i++) {
                base64Table[i] = -1;
            }
        } catch (RuntimeException ex) {
            throw ex;
        }
        try {
            for (int i = 65; i <= 90; i++) {
                // Upper-case letters 'A' (65) to 'Z' (90) take 0-25, e.g. 'C' = 67 gives 67 - 65 =
                // 2.
                base64Table[i] = i - 65;
            }
        } catch (RuntimeException ex) {
            throw ex;
        }
        try {
            for (int i = 97; 122 >= i; i++) {
                // Lower-case letters continue right after the 26 capitals: 'a' = 97 gives 97 - 71
                // = 26 and 'z' = 122 gives 51.
                base64Table[i] = i - 71;
            }
        } catch (RuntimeException ex) {
            throw ex;
        }
        try {
            for (int i = 48; i <= 57; i++) {
                // Digits follow at 52: '0' = 48 gives 52 and '9' = 57 gives 61, leaving 62 and 63
                // for the symbols set below.
                base64Table[i] = i - 48 + 52;
            }
        } catch (RuntimeException ex) {
            throw ex;
        }
        // both '+' and '*' decode to 62, both '/' and '-' decode to 63
        base64Table[43] = 62;
        base64Table[42] = 62;
        base64Table[47] = 63;
        base64Table[45] = 63;
    }

    /**
     * Builds the error text, prints it and reports it to the server. exception and message may
     * each be null; mode -55 keeps applet set for later calls, while any other value clears it
     * once this report's base URL has been read. Any Exception from formatting, encoding or the
     * network is caught and its stack trace printed rather than propagated.
     */
    static final void reportError(Throwable exception, String message, byte mode) {
        // Read once at entry; while it is nonzero, each encoding loop returns on its first
        // character instead of finishing the report.
        int flag = Session.flag;
        try {
            ++callCount;
            // Stays empty when both exception and message are null; that empty text is still
            // printed and, with an applet set, still sent.
            String errorMessage = "";
            try {
                if (exception != null) {
                    // The formatted trace goes first, so a message is always appended after it.
                    errorMessage = TraceFormatter.formatTrace(false, exception);
                }
                if (null != message) {
                    if (null != exception) {
                        // The separator is added only when a trace precedes the message, so a
                        // message-only report starts directly with the message.
                        errorMessage = errorMessage + strings[10];
                    }
                    errorMessage += message;
                }
                // Only this console copy gets line breaks; errorMessage itself is kept unchanged
                // and is what gets URL-encoded below.
                String newMessage = errorMessage;
                // every occurrence of strings[3] becomes a line break on the console
                for (int i = newMessage.indexOf(strings[3]); i != -1 && strings[3].length() != 0; i = newMessage.indexOf(strings[3], i + "\n".length())) {
                    // The search resumes one character past the inserted newline, so text after it
                    // is still scanned; an empty token ends the loop at once, since indexOf would
                    // otherwise match at the same index forever.
                    newMessage = newMessage.substring(0, i) + "\n" + newMessage.substring(i + strings[3].length());
                    if (flag != 0) {
                        return;
                    }
                }
                // Printing comes before the applet check, so the error is logged locally even when
                // no report is sent.
                System.out.println(strings[0] + newMessage);
                // percent-encode the message as cp1252 bytes for the report URL
                int length = errorMessage.length();
                // Capacity is the character count; each escaped character grows to three output
                // characters, so the builder may have to expand.
                StringBuilder builder = new StringBuilder(length);
                for (int i = 0; i < length; i++) {
                    char chr = errorMessage.charAt(i);
                    if (flag != 0) {
                        return;
                    }
                    try {
                        // Letters, digits and '.', '-', '*', '_' pass through unchanged. The ~chr
                        // tests are complements (~chr is -chr - 1): -98 >= ~chr means chr >= 97
                        // ('a'), -66 >= ~chr means chr >= 65, and -46 == ~chr means chr is 45
                        // ('-').
                        if (-98 >= ~chr && chr <= 'z' || -66 >= ~chr && -91 <= ~chr || -49 >= ~chr && -58 <= ~chr || chr == '.' || -46 == ~chr || -43 == ~chr || chr == '_') {
                            builder.append(chr);
                        } else if (chr == ' ') {
                            // Space becomes '+', the form-encoding convention, rather than %20.
                            builder.append('+');
                        } else {
                            byte _chr;
                            // Code points 1-127 and 160-255 equal their byte value, so they are
                            // cast directly; 0 and 128-159 fall through to the table below.
                            if (chr > 0 && ~chr > -129 || ~chr <= -161 && -257 < ~chr) {
                                _chr = (byte) chr;
                            } else if (-8365 != ~chr) {
                                if (-8219 == ~chr) {
                                    _chr = -126;
                                } else if (~chr == -403) {
                                    _chr = -125;
                                } else if ('\u201e' == chr) {
                                    _chr = -124;
                                } else if ('\u2026' == chr) {
                                    _chr = -123;
                                } else if ('\u2020' == chr) {
                                    _chr = -122;
                                } else if (-8226 == ~chr) {
                                    _chr = -121;
                                } else if (-711 == ~chr) {
                                    _chr = -120;
                                } else if ('\u2030' == chr) {
                                    _chr = -119;
                                } else if (-353 == ~chr) {
                                    _chr = -118;
                                } else if (~chr == -8250) {
                                    _chr = -117;
                                } else if ('\u0152' == chr) {
                                    _chr = -116;
                                } else if (~chr == -382) {
                                    _chr = -114;
                                } else if (-8217 == ~chr) {
                                    _chr = -111;
                                } else if ('\u2019' == chr) {
                                    _chr = -110;
                                } else if (-8221 == ~chr) {
                                    _chr = -109;
                                } else if ('\u201d' == chr) {
                                    _chr = -108;
                                } else if (-8227 == ~chr) {
                                    _chr = -107;
                                } else if ('\u2013' == chr) {
                                    _chr = -106;
                                } else if ('\u2014' == chr) {
                                    _chr = -105;
                                } else if (-733 == ~chr) {
                                    _chr = -104;
                                } else if ('\u2122' == chr) {
                                    _chr = -103;
                                } else if (-354 == ~chr) {
                                    _chr = -102;
                                } else if (~chr == -8251) {
                                    _chr = -101;
                                } else if ('\u0153' == chr) {
                                    _chr = -100;
                                } else if ('\u017e' == chr) {
                                    _chr = -98;
                                } else if (chr != '\u0178') {
                                    // Any character not matched above becomes 63, the byte of '?',
                                    // so text that cannot be encoded is sent as %3F.
                                    _chr = 63;
                                } else {
                                    _chr = -97;
                                }
                            } else {
                                _chr = -128;
                            }
                            builder.append('%');
                            // The byte is sign-extended to int, but masking with 240 keeps only
                            // the high nibble: -128 gives 128 >> 4 = 8, so the escape for the euro
                            // sign starts with '8'.
                            int first = (_chr & 240) >> 4;
                            if (10 <= first) {
                                // 55 + 10 is 'A', so nibbles 10-15 print as upper-case 'A'-'F',
                                // while 0-9 use 48 + n for '0'-'9'.
                                builder.append((char) (55 + first));
                            } else {
                                builder.append((char) (first + 48));
                            }
                            int last = _chr & 15;
                            // -11 >= ~last means last >= 10; e.g. '/' (0x2F) gives first 2 and
                            // last 15, written as %2F.
                            if (-11 >= ~last) {
                                builder.append((char) (55 + last));
                            } else {
                                builder.append((char) (48 + last));
                            }
                        }
                    } catch (Exception ex) {
                        throw ex;
                    }
                }
                String encodedMessage = builder.toString();
                if (null == applet) {
                    // Without an applet there is no code base to resolve the report against, so
                    // the call ends right after printing.
                    return;
                }
                // The fallbacks remain if reading a property throws, e.g. a SecurityException in a
                // restricted applet; the catch is empty, so the first property keeps its read
                // value when only the second read fails.
                String firstProperty = strings[7];
                String secondProperty = strings[2];
                try {
                    firstProperty = System.getProperty(strings[1]);
                    secondProperty = System.getProperty(strings[4]);
                } catch (Exception ex) {
                }
                // Read here, before applet may be cleared below, so this report still resolves
                // against it.
                URL url = applet.getCodeBase();
                // The two products are appended in decimal between the fixed segments, forming the
                // head of the query.
                String urlPrefix = strings[6] + Slot.counter * 413572359 + strings[11] + 1938879539 * Counted.id + strings[5];
                String userID;
                // A null user name falls back to the numeric identifier computed from Handle.value
                // below.
                if (null != Labeled.userName) {
                    int len = Labeled.userName.length();
                    StringBuilder userIDBuilder = new StringBuilder(len);
                    for (int i = 0; len > i; i++) {
                        char userIDCharacter = Labeled.userName.charAt(i);
                        if (flag != 0) {
                            return;
                        }
                        // Same unreserved set as for the message: letters, digits, '.', '-', '*',
                        // '_'; here ~c >= -58 means c <= 57 ('9').
                        if (-98 >= ~userIDCharacter && userIDCharacter <= 'z' || userIDCharacter >= 65 && 90 >= userIDCharacter || 48 <= userIDCharacter && ~userIDCharacter >= -58 || userIDCharacter == '.' || userIDCharacter == '-' || '*' == userIDCharacter || userIDCharacter == '_') {
                            userIDBuilder.append(userIDCharacter);
                        } else if (32 == userIDCharacter) {
                            userIDBuilder.append('+');
                        } else {
                            byte modifiedUserIDCharacter;
                            // Same byte mapping as the message loop, mostly written with positive
                            // code points: 8216 maps to -111 (0x91), 376 to -97 (0x9F) and the
                            // euro sign to -128.
                            if (-1 > ~userIDCharacter && -129 < ~userIDCharacter || -161 >= ~userIDCharacter && userIDCharacter <= 255) {
                                modifiedUserIDCharacter = (byte) userIDCharacter;
                            } else if (8364 != userIDCharacter) {
                                if (8218 == userIDCharacter) {
                                    modifiedUserIDCharacter = -126;
                                } else if (~userIDCharacter == -403) {
                                    modifiedUserIDCharacter = -125;
                                } else if (8222 == userIDCharacter) {
                                    modifiedUserIDCharacter = -124;
                                } else if (~userIDCharacter == -8231) {
                                    modifiedUserIDCharacter = -123;
                                } else if (~userIDCharacter == -8225) {
                                    modifiedUserIDCharacter = -122;
                                } else if (8225 == userIDCharacter) {
                                    modifiedUserIDCharacter = -121;
                                } else if (userIDCharacter == 710) {
                                    modifiedUserIDCharacter = -120;
                                } else if (userIDCharacter == 8240) {
                                    modifiedUserIDCharacter = -119;
                                } else if (352 == userIDCharacter) {
                                    modifiedUserIDCharacter = -118;
                                } else if (userIDCharacter == 8249) {
                                    modifiedUserIDCharacter = -117;
                                } else if (338 == userIDCharacter) {
                                    modifiedUserIDCharacter = -116;
                                } else if (-382 == ~userIDCharacter) {
                                    modifiedUserIDCharacter = -114;
                                } else if (8216 != userIDCharacter) {
                                    if (8217 == userIDCharacter) {
                                        modifiedUserIDCharacter = -110;
                                    } else if (8220 == userIDCharacter) {
                                        modifiedUserIDCharacter = -109;
                                    } else if (userIDCharacter != 8221) {
                                        if (8226 == userIDCharacter) {
                                            modifiedUserIDCharacter = -107;
                                        } else if (8211 == userIDCharacter) {
                                            modifiedUserIDCharacter = -106;
                                        } else if (~userIDCharacter == -8213) {
                                            modifiedUserIDCharacter = -105;
                                        } else if (732 != userIDCharacter) {
                                            if (userIDCharacter != 8482) {
                                                if (353 == userIDCharacter) {
                                                    modifiedUserIDCharacter = -102;
                                                } else if (~userIDCharacter == -8251) {
                                                    modifiedUserIDCharacter = -101;
                                                } else if (339 == userIDCharacter) {
                                                    modifiedUserIDCharacter = -100;
                                                } else if (-383 == ~userIDCharacter) {
                                                    modifiedUserIDCharacter = -98;
                                                } else if (userIDCharacter != 376) {
                                                    modifiedUserIDCharacter = 63;
                                                } else {
                                                    modifiedUserIDCharacter = -97;
                                                }
                                            } else {
                                                modifiedUserIDCharacter = -103;
                                            }
                                        } else {
                                            modifiedUserIDCharacter = -104;
                                        }
                                    } else {
                                        modifiedUserIDCharacter = -108;
                                    }
                                } else {
                                    modifiedUserIDCharacter = -111;
                                }
                            } else {
                                modifiedUserIDCharacter = -128;
                            }
                            // Two hex digits follow; e.g. 'é' (233 = 0xE9) is cast to byte -23,
                            // whose nibbles are 14 and 9, giving %E9.
                            userIDBuilder.append('%');
                            int modifiedUserIDCharacterFirst = (modifiedUserIDCharacter & 240) >> 4;
                            int modifiedUserIDCharacterSecond = modifiedUserIDCharacter & 15;
                            if (~modifiedUserIDCharacterFirst <= -11) {
                                userIDBuilder.append((char) (55 + modifiedUserIDCharacterFirst));
                                if (flag != 0) {
                                    userIDBuilder.append((char) (48 + modifiedUserIDCharacterFirst));
                                }
                            } else {
                                userIDBuilder.append((char) (48 + modifiedUserIDCharacterFirst));
                            }
                            if (~modifiedUserIDCharacterSecond <= -11) {
                                userIDBuilder.append((char) (55 + modifiedUserIDCharacterSecond));
                                if (flag != 0) {
                                    userIDBuilder.append((char) (48 + modifiedUserIDCharacterSecond));
                                }
                            } else {
                                userIDBuilder.append((char) (modifiedUserIDCharacterSecond + 48));
                            }
                            if (flag != 0) {
                                userIDBuilder.append('+');
                            }
                        }
                    }
                    // The encoded name becomes the identifier segment placed between the URL head
                    // and strings[9].
                    userID = userIDBuilder.toString();
                    if (flag != 0) {
                        userID = "" + 7369112673139127665L * Handle.value;
                    }
                } else {
                    // The product is appended as a decimal string with no percent-encoding.
                    userID = "" + 7369112673139127665L * Handle.value;
                }
                String urlWithUserId = urlPrefix + userID + strings[9];
                // Encoded to the same escapes as the other loops, but the 0x80-0x9F cases append
                // fixed hex pairs instead of computing nibbles; e.g. U+2122 gives %99 and the euro
                // sign %80.
                int len = firstProperty.length();
                StringBuilder firstPropertyBuilder = new StringBuilder(len);
                for (int i = 0; i < len; i++) {
                    char propertyChar = firstProperty.charAt(i);
                    if (flag != 0) {
                        return;
                    }
                    // -96 == ~c means c is 95 ('_'), completing the same unreserved set; -46 and
                    // -43 stand for '-' and '*'.
                    if ('a' <= propertyChar && 'z' >= propertyChar || propertyChar >= 'A' && propertyChar <= 'Z' || '0' <= propertyChar && '9' >= propertyChar || '.' == propertyChar || -46 == ~propertyChar || -43 == ~propertyChar || -96 == ~propertyChar) {
                        firstPropertyBuilder.append(propertyChar);
                    } else if (~propertyChar != -33) {
                        // Code points 1-127 and 160-255 are escaped straight from their byte
                        // value, e.g. '#' (35) gives %23.
                        if ((-1 > ~propertyChar && -129 < ~propertyChar) || ('\u00a0' <= propertyChar && -256 <= ~propertyChar)) {
                            byte directByte = (byte) propertyChar;
                            firstPropertyBuilder.append('%');
                            int high = (directByte & 0xf0) >> 4;
                            if (-11 >= ~high) {
                                firstPropertyBuilder.append((char) (55 + high));
                            } else {
                                firstPropertyBuilder.append((char) (48 + high));
                            }
                            int low = 0xf & directByte;
                            if (-11 >= ~low) {
                                firstPropertyBuilder.append((char) (low + 55));
                            } else {
                                firstPropertyBuilder.append((char) (48 + low));
                            }
                        } else if (8364 != propertyChar) {
                            if (~propertyChar == -8219) {
                                firstPropertyBuilder.append('%');
                                firstPropertyBuilder.append("82");
                            } else if (~propertyChar == -403) {
                                firstPropertyBuilder.append('%');
                                firstPropertyBuilder.append("83");
                            } else if (8222 == propertyChar) {
                                firstPropertyBuilder.append('%');
                                firstPropertyBuilder.append("84");
                            } else if (~propertyChar == -8231) {
                                firstPropertyBuilder.append('%');
                                firstPropertyBuilder.append("85");
                            } else if (-8225 == ~propertyChar) {
                                firstPropertyBuilder.append('%');
                                firstPropertyBuilder.append("86");
                            } else if ('\u2021' == propertyChar) {
                                firstPropertyBuilder.append('%');
                                firstPropertyBuilder.append("87");
                            } else if ('\u02c6' == propertyChar) {
                                firstPropertyBuilder.append('%');
                                firstPropertyBuilder.append("88");
                            } else if ('\u2030' == propertyChar) {
                                firstPropertyBuilder.append("%89");
                            } else if ('\u0160' == propertyChar) {
                                firstPropertyBuilder.append('%');
                                firstPropertyBuilder.append("8A");
                            } else if ('\u2039' == propertyChar) {
                                firstPropertyBuilder.append('%');
                                firstPropertyBuilder.append("8B");
                            } else if ('\u0152' == propertyChar) {
                                firstPropertyBuilder.append('%');
                                firstPropertyBuilder.append("8C");
                            } else if (-382 == ~propertyChar) {
                                firstPropertyBuilder.append('%');
                                firstPropertyBuilder.append("8E");
                            } else if ('\u2018' == propertyChar) {
                                firstPropertyBuilder.append("%91");
                            } else if ('\u2019' == propertyChar) {
                                firstPropertyBuilder.append("%92");
                            } else if ('\u201c' == propertyChar) {
                                firstPropertyBuilder.append("%93");
                            } else if ('\u201d' == propertyChar) {
                                firstPropertyBuilder.append('%');
                                firstPropertyBuilder.append("94");
                            } else if (-8227 == ~propertyChar) {
                                firstPropertyBuilder.append('%');
                                firstPropertyBuilder.append("95");
                            } else if (-8212 == ~propertyChar) {
                                firstPropertyBuilder.append('%');
                                firstPropertyBuilder.append("96");
                            } else if (-8213 == ~propertyChar) {
                                firstPropertyBuilder.append('%');
                                firstPropertyBuilder.append("97");
                            } else if (~propertyChar == -733) {
                                firstPropertyBuilder.append('%');
                                firstPropertyBuilder.append("98");
                            } else if ('\u2122' == propertyChar) {
                                firstPropertyBuilder.append('%');
                                firstPropertyBuilder.append("99");
                            } else if ('\u0161' == propertyChar) {
                                firstPropertyBuilder.append('%');
                                firstPropertyBuilder.append("9A");
                            } else if (~propertyChar == -8251) {
                                firstPropertyBuilder.append('%');
                                firstPropertyBuilder.append("9B");
                            } else if (~propertyChar == -340) {
                                firstPropertyBuilder.append('%');
                                firstPropertyBuilder.append("9C");
                            } else if (~propertyChar == -383) {
                                firstPropertyBuilder.append('%');
                                firstPropertyBuilder.append("9E");
                            } else if (propertyChar == 376) {
                                firstPropertyBuilder.append('%');
                                firstPropertyBuilder.append("9F");
                            } else {
                                firstPropertyBuilder.append('%');
                                // Unmapped characters become %3F, the escaped '?', matching the 63
                                // fallback used elsewhere.
                                firstPropertyBuilder.append("3F");
                            }
                        } else {
                            firstPropertyBuilder.append('%');
                            firstPropertyBuilder.append("80");
                        }
                    } else {
                        firstPropertyBuilder.append('+');
                    }
                }
                String encodedFirstProperty = firstPropertyBuilder.toString();
                // Any mode other than -55 drops the applet reference, so later calls print without
                // sending until applet is set again; this call carries on with the url already
                // read.
                if (mode != -55) {
                    applet = null;
                }
                // strings[8] separates the first property from the second in the query.
                String userPart = urlWithUserId + encodedFirstProperty + strings[8];
                int len2 = secondProperty.length();
                StringBuilder secondPropertyBuilder = new StringBuilder(len2);
                for (int i = 0; len2 > i; i++) {
                    char chr = secondProperty.charAt(i);
                    if (flag != 0) {
                        return;
                    }
                    // Negated form of the unreserved test: only characters outside letters, digits
                    // and '.', '-', '*', '_' enter the encoding branch.
                    if ((chr < 'a' || chr > 'z') && (~chr > -66 || -91 > ~chr) && (~chr > -49 || -58 > ~chr) && chr != '.' && ~chr != -46 && ~chr != -43 && ~chr != -96) {
                        if (~chr == -33) {
                            secondPropertyBuilder.append('+');
                        } else {
                            byte encodedByte;
                            // Code points 1-127 and 160-255 keep their value as the byte; others
                            // use the 0x80-0x9F table or fall back to 63.
                            if (-1 > ~chr && -129 < ~chr || chr >= 160 && ~chr >= -256) {
                                encodedByte = (byte) chr;
                            } else if (8364 != chr) {
                                if (8218 == chr) {
                                    encodedByte = -126;
                                } else if (~chr == -403) {
                                    encodedByte = -125;
                                } else if ('\u201e' == chr) {
                                    encodedByte = -124;
                                } else if (~chr != -8231) {
                                    if (~chr == -8225) {
                                        encodedByte = -122;
                                    } else if ('\u2021' == chr) {
                                        encodedByte = -121;
                                    } else if ('\u02c6' == chr) {
                                        encodedByte = -120;
                                    } else if (~chr != -8241) {
                                        if (~chr == -353) {
                                            encodedByte = -118;
                                        } else if (~chr == -8250) {
                                            encodedByte = -117;
                                        } else if (-339 == ~chr) {
                                            encodedByte = -116;
                                        } else if (-382 == ~chr) {
                                            encodedByte = -114;
                                        } else if (~chr == -8217) {
                                            encodedByte = -111;
                                        } else if ('\u2019' == chr) {
                                            encodedByte = -110;
                                        } else if (-8221 == ~chr) {
                                            encodedByte = -109;
                                        } else if (~chr == -8222) {
                                            encodedByte = -108;
                                        } else if ('\u2022' == chr) {
                                            encodedByte = -107;
                                        } else if (-8212 == ~chr) {
                                            encodedByte = -106;
                                        } else if ('\u2014' == chr) {
                                            encodedByte = -105;
                                        } else if ('\u02dc' == chr) {
                                            encodedByte = -104;
                                        } else if ('\u2122' == chr) {
                                            encodedByte = -103;
                                        } else if (-354 == ~chr) {
                                            encodedByte = -102;
                                        } else if ('\u203a' == chr) {
                                            encodedByte = -101;
                                        } else if (-340 == ~chr) {
                                            encodedByte = -100;
                                        } else if (-383 == ~chr) {
                                            encodedByte = -98;
                                        } else if (~chr == -377) {
                                            encodedByte = -97;
                                        } else {
                                            encodedByte = 63;
                                        }
                                    } else {
                                        encodedByte = -119;
                                    }
                                } else {
                                    encodedByte = -123;
                                }
                            } else {
                                encodedByte = -128;
                            }
                            // The nibbles are written as in the other loops, e.g. byte -105 (0x97,
                            // U+2014) gives first 9 and second 7, so %97.
                            secondPropertyBuilder.append('%');
                            int firstChar = (encodedByte & 240) >> 4;
                            if (10 > firstChar) {
                                secondPropertyBuilder.append((char) (firstChar + 48));
                                if (flag != 0) {
                                    secondPropertyBuilder.append((char) (firstChar + 55));
                                }
                            } else {
                                secondPropertyBuilder.append((char) (firstChar + 55));
                            }
                            int secondChar = 15 & encodedByte;
                            if (-11 >= ~secondChar) {
                                secondPropertyBuilder.append((char) (secondChar + 55));
                            } else {
                                secondPropertyBuilder.append((char) (48 + secondChar));
                            }
                            if (flag != 0) {
                                secondPropertyBuilder.append(chr);
                            }
                        }
                    } else {
                        // Unreserved characters are copied as they are.
                        secondPropertyBuilder.append(chr);
                    }
                }
                // the report is sent by requesting a URL relative to the applet's code base
                URL reportURL = new URL(url, userPart + secondPropertyBuilder.toString() + strings[12] + encodedMessage);
                // Opening the stream sends the request; reading one byte waits until the server
                // starts its response, and the finally block closes the stream even if that read
                // throws.
                DataInputStream input = new DataInputStream(reportURL.openStream());
                try {
                    input.read();
                } finally {
                    input.close();
                }
            } catch (Exception ex) {
                // A malformed URL, a network error or a failure while encoding ends the report
                // here, printed rather than passed to the caller.
                ex.printStackTrace();
            }
        } catch (RuntimeException ex) {
            throw ex;
        }
    }

    /**
     * Flips a one-character literal with 23 before decodeString applies its own key; empty or
     * longer literals pass through unchanged, so a single character ends up XORed with 23 ^ 121 =
     * 110 in total.
     */
    private static char[] stringToChars(String string) {
        char[] chars = string.toCharArray();
        if (chars.length == 1) {
            chars[0] = (char) (chars[0] ^ 23);
        }
        return chars;
    }

    /**
     * XORs each character with a key chosen by its index mod 5 (121, 72, 44, 10, 23), so index 5
     * reuses the key of index 0; the array is changed in place, and the result is interned so
     * equal strings share one instance.
     */
    private static String decodeString(char[] chars) {
        for (int i = 0, mx = chars.length; i < mx; ++i) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 121;
                    break;
                case 1:
                    key = 72;
                    break;
                case 2:
                    key = 44;
                    break;
                case 3:
                    key = 10;
                    break;
                default:
                    key = 23;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
