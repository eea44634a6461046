/*
 * Wraps a list of PointCard entries. The list is null until setCards runs, and getCards returns
 * the stored list itself.
 */
package ctrip.android.livestream.view.model.crh.card;

import java.util.List;

public class Cards {
    private List<PointCard> cards;

    public List<PointCard> getCards() {
        return cards;
    }

    public void setCards(List<PointCard> cards) {
        this.cards = cards;
    }
}
