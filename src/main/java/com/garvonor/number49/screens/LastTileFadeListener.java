/*
 * Final step of the last-tile move. When LastTileMoveListener's move arrives, it moves
 * BoardScreen's lastTile back to the stored col and row, with no further listener.
 */
package com.garvonor.number49.screens;

import enginebase.objectentity.AnimatedTileEntity.MoveListener;

class LastTileFadeListener implements MoveListener {
    final LastTileMoveListener moveListener;

    LastTileFadeListener(LastTileMoveListener moveListener) {
        this.moveListener = moveListener;
    }

    @Override
    public void onMoveStart() {
    }

    @Override
    public void onArrive() {
        moveListener.screen.lastTile.moveTo(moveListener.col, moveListener.row, 20000, 20000, 0, null);
    }
}
