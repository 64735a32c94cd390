package com.obrania.anmencun.tabmain;

import com.example.threelibrary.circle.SquareFragment;

/**
 * Tab "消息": the signed-in user's messages.
 */
public class MessageFragment extends SquareFragment {
    @Override
    protected String getPath() {
        return "/messageList";
    }
}
