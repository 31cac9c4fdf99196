/*
 * Extracts a URI string from an NFC intent. readUriFromIntent takes the first record of the first
 * NDEF message and passes it to parseRecord, which picks a decoder by the record's TNF.
 * parseUriRecord expands a well-known URI record's one-byte prefix code through uriPrefixes, while
 * parseAbsoluteUri reads the whole payload as UTF-8. Every failure inside readUriFromIntent yields
 * an empty string instead of null or an exception.
 */
package com.norletec.andes.util;

import android.content.Intent;
import android.net.Uri;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.os.Parcelable;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import singapore.alpha.wzb.tlibrary.log.LogHelper;

public class NfcUriReader {

	public static String readUriFromIntent(Intent intent) {
		// Only NDEF-discovered intents are read; any other action falls through to return "".
		if (NfcAdapter.ACTION_NDEF_DISCOVERED.equals(intent.getAction())) {
			NdefMessage ndef = null;
			int length = 0;
			Parcelable[] rawMsgs = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
			if (rawMsgs != null) {
				if (rawMsgs.length <= 0) {
					return "";
				}
				ndef = (NdefMessage) rawMsgs[0];
				length = ndef.toByteArray().length;
			}
			// If the intent carried no message array, ndef is still null here. The exception from
			// getRecords is caught and turned into "", as is the IllegalArgumentException that
			// parseRecord throws for an unsupported TNF.
			try {
				NdefRecord ndefRecord = ndef.getRecords()[0];
				LogHelper.logWarning("NFC" + ndefRecord.toString());
				Uri uri = parseRecord(ndefRecord);
				// A null here means parseUriRecord found a well-known record whose type is not
				// URI.
				if (uri != null) {
					LogHelper.logWarning("NFC uri:" + uri.toString());
				} else {
					return "";
				}
				return uri.toString();
			} catch (Exception e) {
				return "";
			}
		}
		return "";
	}

	public static Uri parseRecord(NdefRecord record) {
		short tnf = record.getTnf();
		if (tnf == NdefRecord.TNF_WELL_KNOWN) {
			return parseUriRecord(record);
		} else if (tnf == NdefRecord.TNF_ABSOLUTE_URI) {
			return parseAbsoluteUri(record);
		}
		throw new IllegalArgumentException("Unknown TNF " + tnf);
	}

	public static Uri parseAbsoluteUri(NdefRecord record) {
		byte[] payload = record.getPayload();
		return Uri.parse(new String(payload, Charset.forName("UTF-8")));
	}

	// URI identifier codes of NDEF URI records mapped to their prefixes
	public static final Map<Byte, String> uriPrefixes = new HashMap<Byte, String>();

	static {
		// The first payload byte selects the prefix added before the rest of the payload; code 0
		// adds nothing.
		uriPrefixes.put((byte) 0, "");
		uriPrefixes.put((byte) 1, "http://www.");
		uriPrefixes.put((byte) 2, "https://www.");
		uriPrefixes.put((byte) 3, "http://");
		uriPrefixes.put((byte) 4, "https://");
		uriPrefixes.put((byte) 5, "tel:");
		uriPrefixes.put((byte) 6, "mailto:");
		uriPrefixes.put((byte) 7, "ftp://anonymous:anonymous@");
		uriPrefixes.put((byte) 8, "ftp://ftp.");
		uriPrefixes.put((byte) 9, "ftps://");
		uriPrefixes.put((byte) 10, "sftp://");
		uriPrefixes.put((byte) 11, "smb://");
		uriPrefixes.put((byte) 12, "nfs://");
		uriPrefixes.put((byte) 13, "ftp://");
		uriPrefixes.put((byte) 14, "dav://");
		uriPrefixes.put((byte) 15, "news:");
		uriPrefixes.put((byte) 16, "telnet://");
		uriPrefixes.put((byte) 17, "imap:");
		uriPrefixes.put((byte) 18, "rtsp://");
		uriPrefixes.put((byte) 19, "urn:");
		uriPrefixes.put((byte) 20, "pop:");
		uriPrefixes.put((byte) 21, "sip:");
		uriPrefixes.put((byte) 22, "sips:");
		uriPrefixes.put((byte) 23, "tftp:");
		uriPrefixes.put((byte) 24, "btspp://");
		uriPrefixes.put((byte) 25, "btl2cap://");
		uriPrefixes.put((byte) 26, "btgoep://");
		uriPrefixes.put((byte) 27, "tcpobex://");
		uriPrefixes.put((byte) 28, "irdaobex://");
		uriPrefixes.put((byte) 29, "file://");
		uriPrefixes.put((byte) 30, "urn:epc:id:");
		uriPrefixes.put((byte) 31, "urn:epc:tag:");
		uriPrefixes.put((byte) 32, "urn:epc:pat:");
		uriPrefixes.put((byte) 33, "urn:epc:raw:");
		uriPrefixes.put((byte) 34, "urn:epc:");
		uriPrefixes.put((byte) 35, "urn:nfc:");
	}

	public static Uri parseUriRecord(NdefRecord record) {
		byte[] recordType = record.getType();
		if (!Arrays.equals(recordType, NdefRecord.RTD_URI)) {
			return null;
		}

		byte[] payload = record.getPayload();
		// The payload must be non-empty, and its first byte must be a key in uriPrefixes.
		// Otherwise payload[0] or prefix.getBytes throws, and readUriFromIntent catches that.
		String prefix = uriPrefixes.get(payload[0]);
		byte[] prefixBytes = prefix.getBytes(Charset.forName("UTF-8"));
		// The code byte is dropped and replaced by the prefix. For example, payload
		// {5,'1','2','3'} has length 4 and prefix "tel:" has 4 bytes, so fullUri has 4+4-1=7 bytes
		// and reads "tel:123".
		byte[] fullUri = new byte[prefixBytes.length + payload.length - 1];
		System.arraycopy(prefixBytes, 0, fullUri, 0, prefixBytes.length);
		System.arraycopy(payload, 1, fullUri, prefixBytes.length, payload.length - 1);
		return Uri.parse(new String(fullUri, Charset.forName("UTF-8")));
	}
}
