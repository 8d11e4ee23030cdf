/*
 * Second step of the last-tile move started by BoardScreen.moveLastTile. When the first move
 * arrives, it moves lastTile to row minus 20 and hands the return over to LastTileFadeListener.
 */
package com.garvonor.number49.screens;

import enginebase.objectentity.AnimatedTileEntity.MoveListener;

class LastTileMoveListener implements MoveListener {
    final BoardScreen screen;
    final int col;
    final int row;

    LastTileMoveListener(BoardScreen screen, int col, int row) {
        this.screen = screen;
        this.col = col;
        this.row = row;
    }

    @Override
    public void onMoveStart() {
    }

    @Override
    public void onArrive() {
        screen.lastTile.moveTo(col, row - 20, 20000, 20000, 0, new LastTileFadeListener(this));
    }
}
