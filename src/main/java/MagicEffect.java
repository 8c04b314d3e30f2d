/*
 * Plays one short magic animation chosen by type, either at a table seat or as a sprite crossing
 * the screen. The constructor loads the type's Effect sprite, update advances its frame and
 * position once per tick and returns true when the animation is over, and paint draws it. Types 0
 * to 3 and 5 are drawn where update last placed them. Type 4 and any unknown value load nothing,
 * never finish and draw nothing.
 */
import javax.microedition.lcdui.Graphics;

public final class MagicEffect {

    private int type;
    private int seat;
    private Effect sprite;
    private int posY;
    private int ticks;
    private int posX;

    /**
     * seat picks the spot for types 0 and 2: 0 is the player's hand, and 1 and 2 are fixed points
     * on the right and left.
     */
    public MagicEffect(int type, int seat) {
        this.type = type;
        this.seat = seat;

        try {
            switch(type) {
                case 0:
                    if(sprite == null) {
                        sprite = new Effect("/Magic/sz.sprite", "/Magic/sl.png");
                    }

                    return;

                case 1:
                    if(sprite == null) {
                        sprite = new Effect("/Magic/zd.sprite", "/Magic/zd.png");
                    }

                    posX = -35;
                    return;

                case 2:
                    if(sprite == null) {
                        sprite = new Effect("/Magic/ld.sprite", "/Magic/sl.png");
                    }

                    return;

                case 3:
                    if(sprite == null) {
                        sprite = new Effect("/Magic/plane.sprite", "/Magic/plane.png");
                    }

                    // Types 3 and 5 start at the right edge of the 240-pixel screen and move left.
                    posX = 240;
                    return;

                case 4:
                default:
                    return;

                case 5:
                    if(sprite == null) {
                        sprite = new Effect("/Magic/chezi.sprite", "/Magic/chezi.png");
                    }

                    posX = 240;
                    return;
            }
        } catch (Exception exception) {
            return;
        }
    }

    public final void paint(Graphics g) {
        switch(type) {
            case 0:
                if(sprite != null) {
                    sprite.paint(g);
                }

                break;

            case 1:
                if(sprite != null) {
                    // Type 1 is drawn at a fixed x of 120 and the height update has reached.
                    sprite.paintAt(g, 120, posY);
                }

                break;

            case 2:
                if(sprite != null) {
                    sprite.paint(g);
                }

                break;

            case 3:
                if(sprite != null) {
                    sprite.paint(g);
                }

                break;

            case 4:
            default:
                break;

            case 5:
                if(sprite != null) {
                    sprite.paint(g);
                }

                break;
        }
    }

    /**
     * Returns true once the animation has finished. handOffsetY is the vertical shift applied to
     * the seat 0 spot for types 0 and 2.
     */
    public final boolean update(int handOffsetY) {
        switch(type) {
            case 0:
                // handOffsetY shifts only the seat 0 spot; seats 1 and 2 are fixed screen
                // points.
                switch(seat) {
                    case 0:
                        sprite.setPosition(120, 189 + handOffsetY);
                        break;

                    case 1:
                        sprite.setPosition(180, 109);
                        break;

                    case 2:
                        sprite.setPosition(57, 109);
                        break;
                }

                // Each frame shows for two ticks. The 18th call sets frame 8 and leaves ticks at
                // 18, so it returns true after frames 0 to 8 have played once.
                sprite.setFrame(ticks / 2);
                ticks++;
                if(ticks / 2 > 8) {
                    return true;
                }

                break;

            case 1:
                sprite.setFrame(ticks / 2);
                // Falls 15 pixels a tick. While above 160, the bomb sound call and the tick reset
                // run on every tick, so frame 0 shows during the fall.
                posY += 15;
                // Starting from 0, the fall reaches 160 on the 11th call. It then counts ticks
                // there and finishes when ticks reaches 16, after frames 0 to 7.
                if(posY >= 160) {
                    posY = 160;
                    ticks++;
                    if(ticks / 2 > 7) {
                        return true;
                    }

                    break;
                }

                SoundManager.playSound("bomb");
                ticks = 0;

                break;

            case 2:
                // Same seat spots as type 0.
                switch(seat) {
                    case 0:
                        sprite.setPosition(120, 189 + handOffsetY);
                        break;

                    case 1:
                        sprite.setPosition(180, 109);
                        break;

                    case 2:
                        sprite.setPosition(57, 109);
                        break;
                }

                sprite.setFrame(ticks / 2);
                ticks++;
                if(ticks / 2 > 8) {
                    return true;
                }

                break;

            case 3:
                if(sprite != null) {
                    sprite.setFrame(ticks / 2);
                    ticks++;
                    // Frames loop 0, 0, 1, 1, 2, 2 while the sprite flies.
                    if(ticks / 2 > 2) {
                        ticks = 0;
                    }

                    // The position is set before posX moves, so the sprite is drawn 10 pixels to
                    // the right of posX.
                    sprite.setPosition(posX, 137);
                }

                // From 240, posX reaches -40 on the 28th call, the first value below -30, which
                // ends the flight.
                posX -= 10;
                if(posX < -30) {
                    return true;
                }

                break;

            case 4:
            default:
                break;

            case 5:
                if(sprite != null) {
                    sprite.setFrame(ticks / 2);
                    ticks++;
                    // Frames loop 0, 0, 1, 1; the movement and the end match type 3.
                    if(ticks / 2 > 1) {
                        ticks = 0;
                    }

                    sprite.setPosition(posX, 137);
                }

                posX -= 10;
                if(posX < -30) {
                    return true;
                }

                break;
        }

        return false;
    }
}
