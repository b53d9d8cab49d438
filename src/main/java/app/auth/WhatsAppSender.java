/*
 * Gathers static helpers plus a digest engine. sendReceipt and sendDeliveryNotice each build a
 * Brazilian Portuguese message from a Tab, with money formatted in the pt-BR locale. Each then
 * passes the message and the customer's number to openWhatsApp, which opens a WhatsApp send link
 * through a VIEW intent, and shows a Toast for the outcome. The remaining statics stand alone: a
 * permission check, little-endian packing of ints and shorts into byte arrays, path encoding and
 * normalising, hex output and argument checks, along with getInstance, which supplies a
 * MessageDigest for EngineWrapper.
 */
package app.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Process;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.app.AppOpsManagerCompat;

import com.google.crypto.tink.subtle.EngineWrapper;
import com.google.firebase.auth.FirebaseAuth;
import com.mellatra.meubarelanchonete.R;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.Objects;

import app.config.AppConfig;
import app.order.print.BillItem;
import app.order.print.Tab;
import app.sales.AppUtils;
import app.util.Mensagens;

public class WhatsAppSender implements EngineWrapper {

    // Returns 0 when granted, -1 when the permission is denied and -2 when its app op is denied.
    public static int checkPermission(Context context, String permission) {
        // The runtime permission check comes first; only a granted permission that maps to an app
        // op is then checked against that op.
        int pid = Process.myPid();
        int uid = Process.myUid();
        String packageName = context.getPackageName();
        if (context.checkPermission(permission, pid, uid) == -1) {
            return -1;
        }
        String opPermission = AppOpsManagerCompat.permissionToOp(permission);
        if (opPermission == null) {
            return 0;
        }
        // A null package name falls back to the first package registered for this uid; if there is
        // none, the result is -1.
        if (packageName == null) {
            String[] packages = context.getPackageManager().getPackagesForUid(uid);
            if (packages == null || packages.length <= 0) {
                return -1;
            }
            packageName = packages[0];
        }
        // noteProxyOpNoThrow records the use of the op as well as checking it, and any mode other
        // than 0 maps to -2.
        return AppOpsManagerCompat.noteProxyOpNoThrow(context, opPermission, packageName) != 0 ? -2 : 0;
    }

    public static final int[] framingRectAttrs = new int[]{R.attr.zxing_framing_rect_height, R.attr.zxing_framing_rect_width, R.attr.zxing_preview_scaling_strategy, R.attr.zxing_use_texture_view};

    public static final int[] scannerLayoutAttrs = new int[]{R.attr.zxing_scanner_layout};

    public static final int[] viewfinderAttrs = new int[]{R.attr.zxing_possible_result_points, R.attr.zxing_result_view, R.attr.zxing_viewfinder_laser, R.attr.zxing_viewfinder_mask};

    public static final WhatsAppSender firstInstance = new WhatsAppSender();
    public static final WhatsAppSender secondInstance = new WhatsAppSender();
    public static final WhatsAppSender thirdInstance = new WhatsAppSender();
    // Builds a key from the signed-in user by replacing '@' and '.' with '-'; empty on failure.
    public static String getUserKey(FirebaseAuth firebaseAuth) {
        String str = "";
        try {
            String userKey = firebaseAuth.getCurrentUser().getEmail().replace("@", "-").replaceAll("\\.", "-");
            return userKey;
        } catch (Exception e) {
            return str;
        }
    }
    /**
     * Builds the receipt text for a tab and hands it to openWhatsApp; when emAberto is true the
     * text announces an open bill and adds an outstanding line.
     */
    public static void sendReceipt(ArrayList<BillItem> arrayList, Tab tab, boolean emAberto, Activity activity) {
        String mobileNumber;
        // pt-BR formatting writes decimals with a comma, so 21.0 prints as "21,00".
        Locale locale = new Locale("pt", "BR");
        StringBuilder sb = new StringBuilder();
        // 55 is prefixed to getCelular() as stored; openWhatsApp keeps only its digits.
        sb.append("55");
        sb.append(tab.getCelular());
        mobileNumber = sb.toString();
        StringBuilder mensagem = new StringBuilder();
        mensagem.append("Oi, *");
        mensagem.append(tab.getNomeCliente());
        mensagem.append("*! Tudo bem?");
        if (emAberto) {
            mensagem.append("\n\nAbaixo, apresentamos a sua conta com pagamento em aberto:");
        } else {
            mensagem.append("\n\nAbaixo, apresentamos o seu comprovante de pagamento:");
        }
        mensagem.append("\n\n========================");
        mensagem.append("\nItem do pedido - Total (R$)");
        mensagem.append("\n_Qtd - Unidade (R$)_");
        mensagem.append("\n------------------------");
        // Each item adds a name line with its total, then a detail line, then a separator.
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            BillItem billItem = (BillItem) it.next();
            mensagem.append("\n");
            mensagem.append(billItem.getNome());
            mensagem.append(" - R$ ");
            mensagem.append(String.format(locale, "%.2f", billItem.getValorTotal()));
            // Items not charged by weight show quantity and unit price. Weighed items show the
            // formatted weight with a kg label, or with an l label when the unit type is exactly
            // "Litro".
            if (!billItem.isCobrancaPorPeso()) {
                mensagem.append("\n_");
                mensagem.append(billItem.getQuantidade() + "");
                mensagem.append(" - R$ ");
                Mensagens.appendFormatted(locale, "%.2f", new Object[]{billItem.getValorUnitario()}, mensagem, "_");
            } else if (billItem.getTipoUnidade() == null || !billItem.getTipoUnidade().equals("Litro")) {
                mensagem.append("\n_");
                String format = AppUtils.formatQuantityShort(billItem.getPeso(), billItem.getTipoUnidade());
                StringBuilder sb2 = new StringBuilder();
                sb2.append(format);
                sb2.append(" - kg: R$ ");
                mensagem.append(sb2.toString());
                Mensagens.appendFormatted(locale, "%.2f", new Object[]{billItem.getValorUnitario()}, mensagem, "_");
            } else {
                mensagem.append("\n_");
                String formatQuantityShort = AppUtils.formatQuantityShort(billItem.getPeso(), billItem.getTipoUnidade());
                StringBuilder sb3 = new StringBuilder();
                sb3.append(formatQuantityShort);
                sb3.append(" - l: R$ ");
                mensagem.append(sb3.toString());
                Mensagens.appendFormatted(locale, "%.2f", new Object[]{billItem.getValorUnitario()}, mensagem, "_");
            }
            mensagem.append("\n------------------------");
        }
        // The delivery and cover lines appear only for positive amounts, and the cover line also
        // prints the number of people.
        if (tab.getTaxaEntrega() > 0.0d) {
            mensagem.append("\n*Taxa de entrega:* R$ ");
            mensagem.append(String.format(locale, "%.2f", tab.getTaxaEntrega()));
        }
        if (tab.getTaxaCouvert() > 0.0d) {
            mensagem.append("\n*Número de pessoas:* ");
            mensagem.append(tab.getNumeroPessoas() + "");
            mensagem.append("\n*Couvert artístico:* R$ ");
            mensagem.append(String.format(locale, "%.2f", tab.getTaxaCouvert()));
        }
        mensagem.append("\n*Total:* R$ ");
        // The total is items + delivery + cover, without the commission; for example, 50 + 5 + 0
        // prints "55,00".
        mensagem.append(String.format(locale, "%.2f", (tab.getTotal() + tab.getTaxaEntrega()) + tab.getTaxaCouvert()));
        if (tab.getDesconto() > 0.0d) {
            mensagem.append("\n*Desconto:* R$ ");
            Mensagens.appendFormatted(locale, "%.2f", new Object[]{tab.getDesconto()}, mensagem, "\n*Total com desconto:* R$ ");
            // The discounted total is total + delivery + cover - discount; for example, 55 - 5
            // prints "50,00".
            mensagem.append(String.format(locale, "%.2f", ((tab.getTotal() + tab.getTaxaEntrega()) + tab.getTaxaCouvert()) - tab.getDesconto()));
        }
        // The service fee line appears only for a positive commission and shows
        // AppConfig.taxaServico beside it.
        if (tab.getComissao() > 0.0d) {
            StringBuilder sb4 = new StringBuilder();
            sb4.append("\n*Taxa de serviço (");
            sb4.append(AppConfig.taxaServico);
            sb4.append("%25");
            sb4.append("%00):* R$ ");
            mensagem.append(sb4.toString());
            mensagem.append(String.format(locale, "%.2f", Double.valueOf(tab.getComissao())));
        }
        mensagem.append("\n*Valor pago:* R$ ");
        mensagem.append(String.format(locale, "%.2f", tab.getValorRecebido()));
        if (emAberto) {
            mensagem.append("\n*Em aberto:* R$ ");
            // Outstanding = commission + total + delivery + cover - discount - received, e.g.
            // 6 + 50 + 5 + 0 - 0 - 40 = "21,00".
            mensagem.append(String.format(locale, "%.2f", ((tab.getComissao() + (tab.getTotal() + tab.getTaxaEntrega())) + tab.getTaxaCouvert()) - tab.getDesconto() - tab.getValorRecebido()));
        }
        mensagem.append("\n\nObrigado!\n");
        mensagem.append("*");
        mensagem.append(AppConfig.nomeFantasia);
        mensagem.append("*");
        // The Toast reports only whether the intent could be started, not whether a message was
        // actually sent.
        if (openWhatsApp(mobileNumber, mensagem.toString(), activity)) {
            Toast.makeText(activity, "Preparando WhatsApp para envio da mensagem...", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, "Problema ao enviar mensagem", Toast.LENGTH_SHORT).show();
        }
    }
    public static boolean openWhatsApp(String cellPhoneNumber, String messageToSend, Context context) {
        try {
            // A raw '&' in the text would start a new query parameter and cut the message short,
            // so it is escaped first.
            if (messageToSend.contains("&")) {
                messageToSend = messageToSend.replace("&", "%26");
            }
            StringBuilder sb = new StringBuilder();
            sb.append("http://api.whatsapp.com/send?phone=");
            // The chat target takes digits only, so a stored "(11) 98765-4321" goes as "11987654321".
            sb.append(cellPhoneNumber.replaceAll("[^0-9]", ""));
            sb.append("&text=");
            sb.append(messageToSend);
            String url = sb.toString();
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse(url));
            // Any exception, such as no app able to handle the link or a null number or text, is
            // printed and reported as false.
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
    public static void sendDeliveryNotice(Tab tab, Activity activity, Locale portugueseBR) {
        Tab order = tab;
        Activity act = activity;
        Locale locale = portugueseBR;
        StringBuilder sb2 = new StringBuilder();
        sb2.append("55");
        // Parentheses and hyphens are removed and the ends trimmed here; openWhatsApp later strips
        // any other non-digit.
        sb2.append(tab.getCelular().replace("(", "").replace(")", "").replace("-", "").trim());
        String mobile_number = sb2.toString();
        StringBuilder message_order = new StringBuilder();
        message_order.append("Oi, *");
        message_order.append(tab.getNomeCliente());
        message_order.append("*! Tudo bem?");
        message_order.append("\n\nO seu pedido acabou de sair para entrega.");
        message_order.append("\n\n*Pedido:* ");
        // getItens() is appended as a single string, unlike the itemised receipt.
        message_order.append(tab.getItens());
        if (order.getTaxaEntrega() > 0.0d) {
            message_order.append("\n*Taxa de entrega:* R$ ");
            message_order.append(String.format(locale, "%.2f", Double.valueOf(tab.getTaxaEntrega())));
        }
        message_order.append("\n*Total:* R$ ");
        // This total is items plus the delivery fee only; for example, 40 + 5 prints "45,00".
        // Cover, discount and commission do not appear.
        message_order.append(String.format(locale, "%.2f", Double.valueOf(tab.getTotal() + tab.getTaxaEntrega())));
        message_order.append("\n\nObrigado!");
        StringBuilder sb22 = new StringBuilder();
        sb22.append("\n*");
        sb22.append(AppConfig.nomeFantasia);
        sb22.append("*");
        message_order.append(sb22.toString());
        if (openWhatsApp(mobile_number, message_order.toString(), act)) {
            Toast.makeText(act, "Preparando WhatsApp para envio da mensagem...", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(act, "Problema ao enviar mensagem", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Writes the four bytes from intToBytes at startIndex through startIndex + 3, low byte first.
     * The buffer needs 4 bytes from startIndex, or ArrayIndexOutOfBoundsException is thrown.
     */
    public static void writeIntLittleEndian(int value, byte[] buffer, int startIndex) {
        byte[] bArr = intToBytes(value);
        buffer[startIndex] = bArr[0];
        buffer[startIndex + 1] = bArr[1];
        buffer[startIndex + 2] = bArr[2];
        buffer[startIndex + 3] = bArr[3];
    }
    public static byte[] intToBytes(int value) {
        byte[] byteArray = new byte[4];
        // Example: 0x12345678 gives {0x78, 0x56, 0x34, 0x12}. The high half is shifted down, and
        // any sign bits that >> carries in for negative values are dropped by the masks in
        // writeShortLittleEndian.
        writeShortLittleEndian(value & 65535, byteArray, 0);
        writeShortLittleEndian((value & ~0xffff) >> 16, byteArray, 2);
        return byteArray;
    }
    public static int bytesToInt(byte b0, byte b1, byte b2, byte b3) {
        // This is the inverse of intToBytes: {0x78, 0x56, 0x34, 0x12} gives back 0x12345678, and
        // four 0xFF bytes give -1.
        return toUnsignedShort(b0, b1) | (toUnsignedShort(b2, b3) << 16);
    }
    public static void writeShortLittleEndian(int value, byte[] buffer, int offset) {
        buffer[offset] = (byte) (value & 255);
        buffer[offset + 1] = (byte) ((value & 65280) >> 8);
    }
    public static int toUnsignedShort(byte low, byte high) {
        // Masking with 255 stops sign extension, so the bytes 0xFF, 0x80 give 0x80FF, never a
        // negative number.
        return (low & 255) | ((high & 255) << 8);
    }
    public static String encodePath(String rawString) {
        String encoded = "";
        if (TextUtils.isEmpty(rawString)) {
            return encoded;
        }
        // Uri.encode escapes every character outside its unreserved set, including '/', which is
        // then restored; for example, "a b/c" becomes "a%20b/c".
        String string = Uri.encode(rawString);
        Objects.requireNonNull(string, "null reference");
        String modString = string.replace("%2F", "/");
        return modString;
    }
    public static String normalizePath(String rawString) {
        String encoded = "";
        if (TextUtils.isEmpty(rawString)) {
            return encoded;
        }
        // Only paths with a leading, trailing or doubled slash are rebuilt, and empty segments are
        // dropped, so "/a//b/" becomes "a/b" while "a/b" comes back unchanged.
        if (rawString.startsWith("/") || rawString.endsWith("/") || rawString.contains("//")) {
            StringBuilder sb = new StringBuilder();
            for (String cSegment : rawString.split("/", -1)) {
                if (!TextUtils.isEmpty(cSegment)) {
                    if (sb.length() <= 0) {
                        sb.append(cSegment);
                    } else {
                        sb.append("/");
                        sb.append(cSegment);
                    }
                }
            }
            return sb.toString();
        }
        return rawString;
    }
    public static String toHex(byte[] byteArray) {
        int len = byteArray.length;
        StringBuilder sb = new StringBuilder(len + len);
        for (byte value : byteArray) {
            // The mask maps negative bytes to 0..255, so {0x0f, (byte) 0xa0} gives "0fa0", with
            // two lowercase digits per byte.
            int cIdx = value & 255;
            String cHexSymbols = "0123456789abcdef";
            sb.append(cHexSymbols.charAt(cIdx >> 4));
            sb.append(cHexSymbols.charAt(cIdx & 15));
        }
        return sb.toString();
    }
    @Override
    public Object getInstance(String algorithm, Provider provider) throws NoSuchAlgorithmException {
        // With a provider, the digest comes from that provider; otherwise the first registered
        // provider supporting the algorithm is used. Both paths throw NoSuchAlgorithmException
        // when none supports it.
        if (provider != null)
            return MessageDigest.getInstance(algorithm, provider);
        return MessageDigest.getInstance(algorithm);
    }
    public static int checkNonNegative(int value) {
        if (value < 0) {
            // Negative values are rejected with an IllegalArgumentException that has no message,
            // while zero passes.
            throw new IllegalArgumentException();
        }
        return value;
    }
    public static Object checkNotNull(Object reference, Object errorMessage) {
        if (reference == null) {
            // The message is String.valueOf(errorMessage), so a null message object reads "null".
            throw new NullPointerException(String.valueOf(errorMessage));
        }
        return reference;
    }

    /** Same as openWhatsApp. */
    public static boolean send(String cellPhoneNumber, String messageToSend, Context context) {
        return openWhatsApp(cellPhoneNumber, messageToSend, context);
    }

    /** Same as openWhatsApp. */
    public static boolean sendMessage(String cellPhoneNumber, String messageToSend, Context context) {
        return openWhatsApp(cellPhoneNumber, messageToSend, context);
    }
}
