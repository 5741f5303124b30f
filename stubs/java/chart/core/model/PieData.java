// Stand-in for the chart library's pie slice chart.core.model.PieData.
package chart.core.model;

public class PieData {

    private final String label;
    private final double percentage;
    private final int color;

    public PieData(String key, String label, double percentage, int color) {
        this.label = label;
        this.percentage = percentage;
        this.color = color;
    }

    public String getLabel() {
        return label;
    }

    public double getPercentage() {
        return percentage;
    }

    public int getColor() {
        return color;
    }
}
