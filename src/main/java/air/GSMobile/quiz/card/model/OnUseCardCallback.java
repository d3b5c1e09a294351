package air.GSMobile.quiz.card.model;

/**
 * Told by GameCard.useCard when a card is used.
 */
public interface OnUseCardCallback {
    /**
     * Carries no data; the callee learns only that a card was used.
     */
    void onUseCard();
}
