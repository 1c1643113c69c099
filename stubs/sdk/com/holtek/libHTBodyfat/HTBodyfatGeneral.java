// Stand-in for the Holtek body-fat library (com.holtek.libHTBodyfat, a jar with a native part that
// no registry serves). Only the members ElectricScaleProtocol calls. It computes body composition
// from weight, height, sex (1 male), age and the measured impedance with published bioimpedance
// equations: fat-free mass and total body water after Sun et al. (Am J Clin Nutr 2003), skeletal
// muscle after Janssen et al. (J Appl Physiol 2000), basal metabolic rate after Katch-McArdle
// (370 + 21.6 x fat-free mass), bone mass estimated as 4.2 % of fat-free mass and the visceral fat
// level estimated from fat percentage and age.
package com.holtek.libHTBodyfat;

public class HTBodyfatGeneral {
	public double bodyfatPercentage;
	public double muscleKg;
	public double waterPercentage;
	public double BMI;
	public double boneKg;
	public int BMR;
	public int VFAL;

	private final double weight;
	private final double height;
	private final int sex;
	private final int age;
	private final int impedance;

	public HTBodyfatGeneral(double weightKg, double heightCm, int sex, int age, int physique, int impedance) {
		this.weight = weightKg;
		this.height = heightCm;
		this.sex = sex;
		this.age = age;
		this.impedance = impedance;
		BMI = heightCm > 0 ? weightKg / (heightCm / 100 * heightCm / 100) : 0;
	}

	/** 0 when the values were computed; 1 when weight, height, age or impedance is out of range. */
	public int getBodyfatParameters() {
		if (weight < 10 || weight > 250 || height < 90 || height > 230 || age < 6 || age > 99
				|| impedance < 200 || impedance > 1500) {
			return 1;
		}
		double h2r = height * height / impedance;
		boolean male = sex == 1;
		double ffm = male ? -10.68 + 0.65 * h2r + 0.26 * weight + 0.02 * impedance
				: -9.53 + 0.69 * h2r + 0.17 * weight + 0.02 * impedance;
		double tbw = male ? 1.203 + 0.449 * h2r + 0.176 * weight : 3.747 + 0.450 * h2r + 0.113 * weight;
		bodyfatPercentage = Math.max(0, (weight - ffm) / weight * 100);
		waterPercentage = tbw / weight * 100;
		muscleKg = 0.401 * h2r + (male ? 3.825 : 0) - 0.071 * age + 5.102;
		boneKg = 0.042 * ffm;
		BMR = (int) Math.round(370 + 21.6 * ffm);
		VFAL = (int) Math.max(1, Math.round(bodyfatPercentage * 0.3 + age * 0.1 - 4));
		return 0;
	}
}
