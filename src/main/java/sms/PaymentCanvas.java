package sms;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

public final class PaymentCanvas extends Canvas implements Runnable
{
    private long timeoutMillis = 15000L;
    private int state = 0;
    private int width;
    private int height;
    private int threshold = 1;
    private int tickCount = 0;
    private Image[] images;
    private Image titleImage;
    private Image coverImage;
    private long stateStartTime;
    private int subState = 0;

    // One flag per purchase point, persisted in the "mPay" record store
    private static int[] payPoints = new int[10];

    private static int role;
    private int result = 0;
    private String[] lines;
    private String leftLabel;
    private String rightLabel;
    private int buttonWidth = 50;
    private int buttonHeight = 25;
    private int lineHeight = 18;
    private static Font font = Font.getFont(0, 0, 8);

    public final int getResult() {
        return result;
    }

    public PaymentCanvas(MIDlet dlet, int roleIndex, int mode) {
        setFullScreenMode(true);
        role = roleIndex;
        width = getWidth();
        height = getHeight();
        loadPayPoints();
        if (payPoints[role] == 1 && mode == 0) {
            result = 1;
        }
        setState(1);
        new Thread(this).start();
        stateStartTime = System.currentTimeMillis();
    }

    private void restart()
    {
        subState = 0;
        setState(2);
        stateStartTime = System.currentTimeMillis();
    }

    protected final void paint(Graphics graphics) {
        graphics.setFont(font);
        switch (state)
        {
        case 0:
            if (System.currentTimeMillis() - stateStartTime >= 2000L) {
                tickCount++;
                stateStartTime = System.currentTimeMillis();
            }
            if (tickCount < threshold) {
                graphics.setColor(16777215);
                graphics.fillRect(0, 0, width, height);
            }
            else if (payPoints[role] == 1) {
                result = 1;
            }
            else setState(1);
            break;
        case 1:
            if (titleImage != null) {
                graphics.drawImage(titleImage, width / 2, height / 2, 3);
            }
            fillBar(graphics, 0, 0, width, height);
            drawLowerMessage(graphics);
            break;
        case 2:
            if (titleImage != null) {
                graphics.drawImage(titleImage, width / 2, height / 2, 3);
            }
            
            fillBar(graphics, 0, height / 3, width, (height << 1) / 3);
            switch (subState)
            {
            case 0:
                drawLowerMessage(graphics);
                break;
            case 1:
                drawSending(graphics);
                break;
            case 2:
                drawBottomMessageCopy(graphics);
                break;
            case 3:
                drawBottomMessage(graphics);
            }break;
        case 3:
            if (titleImage != null) {
                graphics.drawImage(titleImage, width / 2, height / 2, 3);
            }

            fillBar(graphics, 0, height / 3, width, (height << 1) / 3);
            switch (subState)
            {
            case 0:
                drawLowerMessage(graphics);
                break;
            case 1:
                drawSending(graphics);
                break;
            case 2:
                drawBottomMessageCopy(graphics);
                break;
            case 3:
                drawBottomMessage(graphics);
            }break;
        case 4:
            for (int i = 0; i < lines.length; i++) {
                drawOutlinedString(graphics, lines[i], width / 2, height / 2 + lineHeight * i + 30, 33, 0, 16777215);
            }

            System.out.println("" + (System.currentTimeMillis() - stateStartTime));
            if (System.currentTimeMillis() - stateStartTime >= timeoutMillis) {
                subState = 0;
                setState(3);
            }
            break;
        }
    }

    private void drawBottomMessage(Graphics graphics)
    {
        for (int i = 0; i < lines.length; i++) {
            drawOutlinedString(graphics, lines[i], 4, height / 2 + 4 + lineHeight * i, 0, 0, 16777215);
        }
        drawButtons(graphics);
    }

    private void drawBottomMessageCopy(Graphics graphics) {
        for (int i = 0; i < lines.length; i++) {
            drawOutlinedString(graphics, lines[i], 4, height / 2 + 4 + lineHeight * i, 0, 0, 16777215);
        }
        drawButtons(graphics);
    }

    private void drawSending(Graphics graphics) {
        drawOutlinedString(graphics, "sending......", width / 2, height / 2, 33, 0, 16777215);
        // Wait a second on the "sending" screen before the message goes out
        if (System.currentTimeMillis() - stateStartTime >= 1000L) {
            SmsSender sender = new SmsSender();
            if (state == 2) {
                sender.send("10650000000001", "000#0000");
            } else if (state == 3) {
                sender.send("10650000000002", "000#0000");
            }
            if (sender.isSent()) {
                if (state == 2) {
                    setState(4);
                    stateStartTime = System.currentTimeMillis();
                } else if (state == 3) {
                    subState = 2;
                    lines = getMessageLines(3);
                    payPoints[role] = 1;
                    try {
                        RecordStore store = RecordStore.openRecordStore("mPay", true);
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        DataOutputStream stream1 = new DataOutputStream(stream);
                        for (int i = 0; i < payPoints.length; i++) {
                            stream1.writeInt(payPoints[i]);
                            System.out.println("Lưu trữ - điểm thanh toán [" + i + "] =" + payPoints[i]);
                        }
                        byte[] bs = stream.toByteArray();
                        if (store.getNumRecords() > 0)
                            store.setRecord(1, bs, 0, bs.length);
                        else {
                            store.addRecord(bs, 0, bs.length);
                        }
                        stream.close();
                        store.closeRecordStore();
                        System.out.println("Lưu trữ: mPay");
                    } catch (Exception e) {
                        System.out.println("Can't save Role RMS");
                    }
                }
            } else {
                subState = 3;
                lines = getMessageLines(3);
            }
        }
    }

    private String[] getMessageLines(int i)
    {
        switch (subState)
        {
        case 0:
            switch (i) {
            case 1:
                String[] block =  wrapText(PurchaseMessages.messages[role], width - 12, 0);
                leftLabel = "yes";
                rightLabel = "no"; 
                return block;
                    
            case 2:
                block = wrapText("Dear confirmation again to agree to send a message to the purchase confirmation 123456789 [Dungoens Sword Soul Awakening], non-[0] copper, multi-crack. CCU 01234567890", width - 12, 0);
                leftLabel = "yes";
                rightLabel = "no";
                return block;
            case 3:
                block = wrapText("Dear confirmation again to agree to send a message to silence Festival returns 123456789 [Dungeons Sword Soul Awakening], non-[0] copper, multi-crack. CCU 01234567890\n hihihihihihi", width - 12, 0);
                leftLabel = "yes";
                rightLabel = "no";
                return block;
            default:
                return wrapText("Interactive format to the server....", width - 12, 0);
            }
        case 1:
            return wrapText("Interactive format to the server....", width - 12, 0);
        case 2:
            String[] block = wrapText("Thank multi-use, buy [Dungoens Sword Soul Awakening] bar c  ông, non-[0] contract. CCU [01234567890]", width - 12, 0);
            leftLabel = "continue";
            rightLabel = "exit";
            return block;
        case 3:
            block = wrapText("Hài! Sđt này ko thể thanh toán, hãy thử lại hoặc sử dụng cách khác. Cảm ơn! CSKH 01234567890", width - 12, 0);
            leftLabel = "continue";
            rightLabel = "exit";
            return block;
        }

        return new String[] { "error", "error" };
    }

    private void drawButtons(Graphics graphics) {
        graphics.setColor(0);
        graphics.fillRect(0, height - buttonHeight, buttonWidth, buttonHeight);
        graphics.fillRect(width - buttonWidth, height - buttonHeight, buttonWidth, buttonHeight);
        graphics.setColor(10790052);
        graphics.fillRect(1, height - buttonHeight + 1, buttonWidth - 2, buttonHeight - 2);
        graphics.fillRect(width - buttonWidth + 1, height - buttonHeight + 1, buttonWidth - 2, buttonHeight - 2);
        graphics.setColor(0);
        graphics.drawString(leftLabel, 0 + buttonWidth / 2, height - buttonHeight / 2 + lineHeight / 2, 33);
        graphics.drawString(rightLabel, width - buttonWidth + buttonWidth / 2, height - buttonHeight / 2 + lineHeight / 2, 33);
    }

    private void drawLowerMessage(Graphics graphics) {
        for (int i = 0; i < lines.length; i++) {
            drawOutlinedString(graphics, lines[i], 4, height / 3 + 5 + lineHeight * i, 0, 0, 16777215);
        }
        drawButtons(graphics);
    }

    private static void fillBar(Graphics graphics, int x, int y, int width, int height)
    {
        graphics.setColor(0);
        graphics.fillRect(0, y, width, height);
    }

    private static void drawOutlinedString(Graphics graphics, String text, int x, int y, int anchor, int extra1, int extra2) {
        graphics.setColor(16777215);
        graphics.drawString(text, x + 1, y, anchor);
        graphics.drawString(text, x - 1, y, anchor);
        graphics.drawString(text, x, y + 1, anchor);
        graphics.drawString(text, x, y - 1, anchor);
        graphics.setColor(0);
        graphics.drawString(text, x, y, anchor);
    }

    protected final void keyPressed(int keyCode)
    {
        switch (state) {
        case 1:
            if (keyCode == -6) {
                stateStartTime = System.currentTimeMillis();
                setState(2);
                return;
            }if (keyCode == -7) {
                setState(2);
                subState = 3;
                lines = getMessageLines(state);
                return;
            }
            break;
        case 2:
            switch (subState) {
            case 0:
                if (keyCode == -6) {
                    stateStartTime = System.currentTimeMillis();
                    subState = 1;
                    lines = getMessageLines(state);
                    return;
                }
                if (keyCode == -7) {
                    subState = 3;
                    lines = getMessageLines(state);
                    return;
                }
                break;
            case 1:
                break;
            case 2:
                if ((keyCode == -6) || (keyCode == -7)) {
                    result = 1;
                    return;
                }
                break;
            case 3:
                if (keyCode == -6) {
                    restart();
                    return;
                }
                if (keyCode == -7) {
                    result = 2;
                    return;
                }
                break;
            default:
                return;
            }
            break;
        case 3:
            switch (subState) {
            case 0:
                if (keyCode == -6) {
                    stateStartTime = System.currentTimeMillis();
                    subState = 1;
                    lines = getMessageLines(state);
                    return;
                }
                if (keyCode == -7) {
                    subState = 3;
                    lines = getMessageLines(state);
                    return;
                }
                break;
            case 1:
                break;
            case 2:
                if (keyCode == -6) {
                    result = 1;
                    return;
                }
                if (keyCode == -7) {
                    result = 1;
                    return;
                }
                break;
            case 3:
                if (keyCode == -6) {
                    restart();
                    return;
                }
                if (keyCode == -7)
                    result = 2;
                break;
            }
        }
    }

    protected final void pointerPressed(int x, int y)
    {
        if ((x > 0) && (x < 40) && (y > getHeight() - 20) && (y < getHeight())) {
            keyPressed(-6);
        } else if ((x > getWidth() - 40) && (x < getWidth()) && (y > getHeight() - 20) && (y < getHeight()))
            keyPressed(-7);
    }

    private void setState(int state)
    {
        switch (state) {
        case 1:
            stateStartTime = System.currentTimeMillis();
            tickCount = 0;
            images = null;
            try {
                if (titleImage == null) {
                    titleImage = Image.createImage("/sms/title.png");
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            lines = getMessageLines(state);
            break;
        case 2:
            try
            {
                if (coverImage == null) {
                    coverImage = Image.createImage("/sms/cover.png");
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            
            lines = getMessageLines(state);
            stateStartTime = System.currentTimeMillis();
            break;
        case 3:
            lines = getMessageLines(state);
            stateStartTime = System.currentTimeMillis();
        }

        this.state = state;
    }

    public final void run() {
        while (true) {
            repaint();
            try {
                Thread.sleep(50L); } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    // Splits text into lines that fit maxWidth, also breaking at '\n'
    private static String[] wrapText(String s, int maxWidth, int offset)
    {
        int lineStart = 0;
        int lineEnd = 0;
        int lineWidth = 0;
        Vector vector = new Vector(90);
        for (int i = 0; i < s.length(); i++) {
            lineWidth += font.charWidth(s.charAt(i));
            if ((lineWidth > maxWidth) || (s.charAt(i) == '\n')) {
                lineEnd = i;

                vector.addElement(new String(s.substring(lineStart, lineEnd)));
                lineStart = i;
                if (s.charAt(i) == '\n') {
                    lineStart++;
                }
                if (s.charAt(i) == '\n')
                    lineWidth = 0;
                else {
                    lineWidth = font.charWidth(s.charAt(i));
                }
            }
        }

        if (lineEnd < s.length()) {
            if (s.charAt(lineEnd) == '\n') {
                lineEnd++;
            }

            vector.addElement(new String(s.substring(lineEnd, s.length())));
        }

        String[] ss = new String[vector.size()];
        for (int i = 0; i < vector.size(); i++) {
            ss[i] = ((String)vector.elementAt(i));
        }
        return ss;
    }

    private void loadPayPoints() {
        try {
            RecordStore store;
            if ((store = RecordStore.openRecordStore("mPay", true)).getNumRecords() > 0) {
                ByteArrayInputStream stream = new ByteArrayInputStream(store.getRecord(1));
                DataInputStream stream1 = new DataInputStream(stream);
                for (int i = 0; i < payPoints.length; i++) {
                    payPoints[i] = stream1.readInt();
                    System.out.println("Đọc - điểm thanh toán [" + i + "] =" + payPoints[i]);
                }
                stream1.close();
                stream.close();
            }
            store.closeRecordStore();
        } catch (Exception e) {
            System.out.println("Can't load Role RMS");
        }
    }
}
