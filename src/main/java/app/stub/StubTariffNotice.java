/*
 * Price stub with amount 0, 0 decimals and null currency and symbol; its amount text is a fixed
 * German notice string.
 */
package app.stub;

import app.data.push.Price;

public class StubTariffNotice implements Price {
	@Override
	public String getCurrency() {
		return null;
	}

	@Override
	public String getSymbol() {
		return null;
	}

	@Override
	public int getAmountValue() {
		return 0;
	}

	@Override
	public int getDecimals() {
		return 0;
	}

	@Override
	public String getAmountText() {
		return "Der Schutz Ihrer personenbezogenen Daten ist uns sehr wichtig. Daher möchten wir Sie vor der Nutzung über den Datenschutz bei der Benutzung unserer App informieren...";
	}
}
